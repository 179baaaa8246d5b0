/*
 * Places a cone of volcanic rock column by column. Each column inside a circle of the random
 * radius is filled from ROOTS below the origin up to a height that falls off with horizontal
 * distance. The central columns stop lower to form a crater with lava under air. At or below the
 * origin level it only fills empty or replaceable spots.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A small volcano: a cone of volcanic rock as high as its radius (6 to 10), rooted a few blocks
 * into the ground, with a lava-filled crater at the top.
 */
public final class VolcanoConeFeature implements Feature {
    public static final MapCodec<VolcanoConeFeature> CODEC = MapCodec.unit(VolcanoConeFeature::new);
    /**
     * Depth below the origin that every column reaches.
     */
    private static final int ROOTS = 4;

    @Override
    public MapCodec<VolcanoConeFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Radius 6 to 10 inclusive.
        int radius = 6 + random.nextInt(5);
        // Rejects an origin whose peak would reach the ceiling or whose roots would reach the
        // floor. E.g. origin y 60 with radius 8 needs getMaxY above 68 and getMinY below 56.
        if (origin.getY() + radius >= level.getMaxY() || origin.getY() - ROOTS <= level.getMinY()) {
            return false;
        }
        BlockState rock = FossilsWorldgen.block("volcanic_rock").defaultBlockState();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Euclidean distance, so columns outside the circle, such as the square's corners,
                // are skipped.
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance > radius) {
                    continue;
                }
                // The slope rises one block per block towards the middle.
                boolean crater = distance < 2.0;
                // Truncation gives the height, e.g. radius 8 at distance 3.6 gives 4. A column at
                // distance exactly radius gets 0, roots only. Crater columns within distance 2 use
                // radius minus 2, level with the innermost rim.
                int top = crater ? radius - 2 : (int) (radius - distance);
                for (int y = -ROOTS; y <= top; y++) {
                    BlockPos pos = origin.offset(dx, y, dz);
                    // Only crater columns above the origin level get air at their top and lava one
                    // below. With radius 6, top is 4 and lava sits at 3, so y is always positive
                    // here.
                    if (y > 0 && crater && y >= top - 1) {
                        // The crater holds lava one block below the rim.
                        level.setBlock(pos, y == top ? Blocks.AIR.defaultBlockState() : Blocks.LAVA.defaultBlockState(), Block.UPDATE_CLIENTS);
                    } else if (y > 0 || level.isEmptyBlock(pos) || level.getBlockState(pos).canBeReplaced()) {
                        // Above the origin level rock overwrites anything. At or below it, rock
                        // only fills air or replaceable blocks, so existing ground stays.
                        level.setBlock(pos, rock, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        // Always true once the bounds check passes.
        return true;
    }
}
