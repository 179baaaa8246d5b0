// Stand-in for Minecraft's LiquidSettings (host program, not rebuilt): whether placed blocks take in water.
package net.minecraft.world.level.levelgen.structure.pools.alias;

public enum LiquidSettings {
    IGNORE_WATERLOGGING,
    APPLY_WATERLOGGING
}
