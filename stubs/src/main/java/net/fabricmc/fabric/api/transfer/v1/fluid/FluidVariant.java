// Stand-in for Fabric API's FluidVariant (outside library, not served): a fluid as a transferable resource.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.world.level.material.Fluid;

public record FluidVariant(Fluid fluid) {
    public static FluidVariant of(Fluid fluid) { return new FluidVariant(fluid); }

    public Fluid getFluid() { return fluid; }
}
