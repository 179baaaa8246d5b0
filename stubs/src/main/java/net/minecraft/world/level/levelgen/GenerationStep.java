// Stand-in for Minecraft's GenerationStep (host program, not rebuilt): the stages features are placed in.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.StringRepresentable;

public final class GenerationStep {
    private GenerationStep() {}

    public enum Decoration implements StringRepresentable {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS, UNDERGROUND_ORES,
        UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
