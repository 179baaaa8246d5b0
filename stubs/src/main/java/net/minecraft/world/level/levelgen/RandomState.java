// Stand-in for Minecraft's RandomState (host program, not rebuilt): the noise and random sources of a generating
// world, from its seed.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public final class RandomState {
    private final long seed;

    private RandomState(long seed) { this.seed = seed; }

    /**
     * Takes the seed alone; Minecraft's RandomState.create also takes noise settings and noise
     * parameters.
     */
    public static RandomState create(long seed) { return new RandomState(seed); }

    public RandomSource random(long salt) { return RandomSource.create(seed ^ salt); }
}
