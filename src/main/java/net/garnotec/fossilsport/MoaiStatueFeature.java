/*
 * Carves a moai from tuff at the origin, facing a random horizontal direction. The head is a block
 * 3 wide and 2 deep, running from two below the origin to four above it. A polished tuff brow and
 * nose are set one block out from its face.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A moai on the beach: a tuff head three blocks wide, half buried in the sand, looking out in a
 * random direction with a brow and a long nose.
 */
public final class MoaiStatueFeature implements Feature {
    public static final MapCodec<MoaiStatueFeature> CODEC = MapCodec.unit(MoaiStatueFeature::new);
    /**
     * Rows of the head below the origin, inside the ground.
     */
    private static final int BURIED = 2;
    /**
     * Rows at and above the origin; the head reaches origin.y + 4.
     */
    private static final int HEIGHT = 5;

    @Override
    public MapCodec<MoaiStatueFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Refused unless the block below the origin is solid, and refused when origin.y + 6
        // reaches the build limit. For example, origin y 100 with getMaxY() 106 fails, since 100 +
        // 5 + 1 = 106.
        if (!level.getBlockState(origin.below()).isSolid() || origin.getY() + HEIGHT + 1 >= level.getMaxY()) {
            return false;
        }
        Direction front = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // right is the face's own sideways axis, so x runs across the face whatever the heading.
        Direction right = front.getClockWise();
        BlockState tuff = Blocks.TUFF.defaultBlockState();
        BlockState carved = Blocks.POLISHED_TUFF.defaultBlockState();
        // The head, two blocks deep, rooted in the ground.
        for (int x = -1; x <= 1; x++) {
            for (int depth = 0; depth <= 1; depth++) {
                for (int y = -BURIED; y < HEIGHT; y++) {
                    // Depth counts backwards from the front, so the face is the plane at depth 0.
                    // UPDATE_CLIENTS skips neighbour updates during generation.
                    level.setBlock(origin.relative(right, x).relative(front, -depth).above(y), tuff, Block.UPDATE_CLIENTS);
                }
            }
        }
        // Brow across the face, and the nose under its middle.
        for (int x = -1; x <= 1; x++) {
            // The brow sits one block in front of the face at origin.y + 3, across all three
            // columns.
            level.setBlock(origin.relative(right, x).relative(front).above(HEIGHT - 2), carved, Block.UPDATE_CLIENTS);
        }
        // The nose hangs under the brow's middle at origin.y + 2 and origin.y + 1, also one block
        // out from the face.
        level.setBlock(origin.relative(front).above(HEIGHT - 3), carved, Block.UPDATE_CLIENTS);
        level.setBlock(origin.relative(front).above(HEIGHT - 4), carved, Block.UPDATE_CLIENTS);
        return true;
    }
}
