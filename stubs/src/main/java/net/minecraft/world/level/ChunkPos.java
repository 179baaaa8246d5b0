// Stand-in for Minecraft's ChunkPos (host program, not rebuilt): the position of a 16 by 16 column.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return getMinBlockX() + 15; }
    public int getMaxBlockZ() { return getMinBlockZ() + 15; }
    /**
     * Minimum plus 8 here; Minecraft's ChunkPos uses minimum plus 7.
     */
    public int getMiddleBlockX() { return getMinBlockX() + 8; }
    public int getMiddleBlockZ() { return getMinBlockZ() + 8; }
    public long toLong() { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
}
