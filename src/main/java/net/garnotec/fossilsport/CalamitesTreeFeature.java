/*
 * Generates a calamites tree with NativeTreeFeature's trunk and leaves helpers. grow places a
 * trunk of the given height, then leaves on all four horizontal sides at every second level
 * starting from 3, and a single leaf block on top.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/** A tall horsetail tree: a thin trunk ringed by a whorl of leaves every second block. */
public final class CalamitesTreeFeature extends NativeTreeFeature {
    public static final MapCodec<CalamitesTreeFeature> CODEC = MapCodec.unit(CalamitesTreeFeature::new);

    public CalamitesTreeFeature() {
        super(CODEC, "calamites", 8, 5);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        // For height 8 the whorls sit at levels 3, 5 and 7.
        for (int y = 3; y < height; y += 2) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                leaves(level, base.above(y).relative(side));
            }
        }
        leaves(level, base.above(height));
    }
}
