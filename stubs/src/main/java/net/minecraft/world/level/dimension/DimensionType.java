// Stand-in for Minecraft's DimensionType (host program, not rebuilt): a dimension's plain settings.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, float ambientLight, int minY, int height) {
    public static final DimensionType DEFAULT = new DimensionType(true, false, false, 0.0F, -64, 384);
}
