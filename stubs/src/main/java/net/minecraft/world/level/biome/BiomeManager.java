// Stand-in for Minecraft's BiomeManager (host program, not rebuilt): finds the biome at a position.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class BiomeManager {
    private final BiomeSource source;

    public BiomeManager(BiomeSource source) { this.source = source; }

    /**
     * Plain shift to the quarter cell here; Minecraft blends neighbouring cells by seed.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return source.getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2); }
}
