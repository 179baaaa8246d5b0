// Stand-in for Minecraft's LightCoordsUtil (host program, not rebuilt): packed block and sky light for drawing. The
// stand-in world has no lighting, so every position is fully lit.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightCoordsUtil() {}

    public static int getLightCoords(Level level, BlockPos pos) {
        return FULL_BRIGHT;
    }
}
