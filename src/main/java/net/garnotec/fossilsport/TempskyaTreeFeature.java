/*
 * Grows a tree fern as a world-generation feature. grow receives a base and a height, lays the
 * trunk, and gives every trunk level above the base a random chance of a leaf on each horizontal
 * side. A crown block then caps the column.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.VineBlock;

/**
 * A tree fern: a trunk clad in hanging tempskya leaves, crowned with a tempskya top. It has no
 * leaves block of its own.
 */
public final class TempskyaTreeFeature extends NativeTreeFeature {
    /**
     * Unit codec: the feature has no configuration, so every decoded instance is a fresh,
     * identical feature.
     */
    public static final MapCodec<TempskyaTreeFeature> CODEC = MapCodec.unit(TempskyaTreeFeature::new);

    public TempskyaTreeFeature() {
        super(CODEC, "tempskya", 5, 4);
    }

    @Override
    protected void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height) {
        trunk(level, base, height);
        // Starts at 1, so the base level never gets leaves, and stops below height, where the
        // crown goes.
        for (int y = 1; y < height; y++) {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                // One chance in three per side. With height 5 that is 4 levels times 4 sides times
                // 1/3, about 5.3 leaves on average.
                if (random.nextInt(3) == 0) {
                    // The leaf hangs on the trunk face it touches.
                    setState(level, base.above(y).relative(side), FossilsWorldgen.block("tempskya_leaf").defaultBlockState()
                            .setValue(VineBlock.getPropertyForFace(side.getOpposite()), true));
                }
            }
        }
        // The crown goes one above the highest leafed level. TempskyaTopBlock only accepts a
        // tempskya log beneath it.
        setState(level, base.above(height), FossilsWorldgen.block("tempskya_top").defaultBlockState());
    }
}
