/*
 * Runs a configured placed feature several times around the origin, like a random patch. Every try
 * whose position falls outside the origin's chunk is dropped. The configuration is the whole
 * state: the codec maps it to the feature and back, and place() reads tries, spreads and the
 * feature from it.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Random patch of a placed feature that stays pinned to the origin's chunk: tries that land in a
 * neighbouring chunk are skipped rather than spilling over.
 */
public final class PinnedRandomPatchFeature implements Feature {
    /**
     * The private constructor is reached only through this codec, which wraps a decoded
     * configuration and unwraps it for encoding.
     */
    public static final MapCodec<PinnedRandomPatchFeature> CODEC = PinnedRandomPatchConfiguration.CODEC.xmap(
            PinnedRandomPatchFeature::new,
            feature -> feature.config);

    private final PinnedRandomPatchConfiguration config;

    private PinnedRandomPatchFeature(PinnedRandomPatchConfiguration config) {
        this.config = config;
    }

    @Override
    public MapCodec<PinnedRandomPatchFeature> codec() {
        return CODEC;
    }

    /**
     * Offsets are the difference of two rolls, so they cluster around the origin: xz in
     * -spread..spread, y likewise. True when the placed feature succeeded at least once.
     */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        // Chunk coordinates come from an arithmetic shift by 4, so negative blocks stay correct.
        // For example, x = -1 gives chunk -1, and x = 15 gives chunk 0.
        ChunkPos chunk = new ChunkPos(origin.getX() >> 4, origin.getZ() >> 4);
        // One is added because nextInt excludes its bound. A spread of 3 gives nextInt(4) in 0..3,
        // and the difference of two rolls lies in -3..3, with 0 the most likely value.
        int xz = config.xzSpread() + 1, y = config.ySpread() + 1;
        int placed = 0;
        for (int i = 0; i < config.tries(); i++) {
            BlockPos pos = origin.offset(
                    random.nextInt(xz) - random.nextInt(xz),
                    random.nextInt(y) - random.nextInt(y),
                    random.nextInt(xz) - random.nextInt(xz));
            // Only x and z decide the chunk, so y spread never causes a skip.
            if (!new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4).equals(chunk)) continue;
            // The same random source goes to the inner feature, so its rolls also move this loop's
            // later rolls.
            if (config.feature().value().place(level, chunkGenerator, random, pos)) placed++;
        }
        return placed > 0;
    }
}
