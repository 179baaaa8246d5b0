// Stand-in for Fabric API's FluidVariantAttributes (outside library, not served): the attribute handlers registered
// per fluid.
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.material.Fluid;

public final class FluidVariantAttributes {
    private static final Map<Fluid, FluidVariantAttributeHandler> HANDLERS = new ConcurrentHashMap<>();

    private FluidVariantAttributes() {}

    public static void register(Fluid fluid, FluidVariantAttributeHandler handler) {
        if (HANDLERS.putIfAbsent(fluid, handler) != null) throw new IllegalArgumentException("Duplicate handler registration for fluid " + fluid);
    }

    public static FluidVariantAttributeHandler getHandler(Fluid fluid) { return HANDLERS.get(fluid); }
}
