// Stand-in for Fabric API's FluidVariantAttributeHandler (outside library, not served): a fluid's name, temperature
// (kelvin) and viscosity.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public interface FluidVariantAttributeHandler {
    default Component getName(FluidVariant variant) { return variant.getFluid().defaultFluidState().createLegacyBlock().getBlock().getName(); }

    default int getTemperature(FluidVariant variant) { return 300; }

    default int getViscosity(FluidVariant variant, Level level) { return 1000; }
}
