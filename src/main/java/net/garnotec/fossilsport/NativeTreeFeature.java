/*
 * Base feature for the prehistoric trees. place picks a trunk height, checks for soil below, room
 * under the level's top and a free column, and only then calls grow to build the family's shape.
 * The helpers that subclasses use to build write blocks only into space that free accepts, so a
 * tree never replaces solid blocks. Blocks are fetched from FossilsWorldgen by the family name
 * plus "_log" or "_leaves".
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Shared rules of the prehistoric tree features: a tree stands on soil, needs its whole trunk
 * column free, and its leaves only take free space. Each family builds its own shape from the
 * "<family>_log" and "<family>_leaves" blocks of the catalogue.
 */
abstract class NativeTreeFeature implements Feature {
    private final MapCodec<? extends Feature> codec;
    private final String family;
    private final int minHeight;
    private final int extraHeight;

    /** A family whose trunks are minHeight plus up to extraHeight - 1 blocks tall. */
    NativeTreeFeature(MapCodec<? extends Feature> codec, String family, int minHeight, int extraHeight) {
        this.codec = codec;
        this.family = family;
        this.minHeight = minHeight;
        this.extraHeight = extraHeight;
    }

    /** Builds the tree on base, whose trunk column of the given height is known to be free. */
    protected abstract void grow(WorldGenLevel level, RandomSource random, BlockPos base, int height);

    @Override
    public MapCodec<? extends Feature> codec() {
        return codec;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Example: minHeight 6 and extraHeight 4 give a trunk of 6 to 9 blocks; extraHeight must
        // be positive, or nextInt throws.
        int height = minHeight + random.nextInt(extraHeight);
        // Two blocks of headroom above the trunk are kept below the level's top for the crown.
        if (!soil(level.getBlockState(origin.below())) || origin.getY() + height + 2 > level.getMaxY()) {
            return false;
        }
        // Checks height + 1 cells, from origin up to and including the cell just above the trunk,
        // where a crown may start.
        for (int y = 0; y <= height; y++) {
            if (!free(level.getBlockState(origin.above(y)))) {
                return false;
            }
        }
        grow(level, random, origin, height);
        return true;
    }

    protected boolean soil(BlockState ground) {
        return ground.is(BlockTags.DIRT);
    }

    /** Air, plants, saplings and leaves give way to a growing tree. */
    protected static boolean free(BlockState state) {
        return state.isAir() || state.canBeReplaced() || state.is(BlockTags.SAPLINGS) || state.is(BlockTags.LEAVES);
    }

    protected void trunk(WorldGenLevel level, BlockPos base, int height) {
        // The trunk fills height blocks from base, leaving the cell at base.above(height) for the
        // crown.
        for (int y = 0; y < height; y++) {
            set(level, base.above(y), "_log");
        }
    }

    protected void leaves(WorldGenLevel level, BlockPos pos) {
        set(level, pos, "_leaves");
    }

    /** Sets this family's block with the given suffix into free space. */
    protected void set(WorldGenLevel level, BlockPos pos, String suffix) {
        setState(level, pos, FossilsWorldgen.block(family + suffix).defaultBlockState());
    }

    protected static void setState(WorldGenLevel level, BlockPos pos, BlockState state) {
        // A cell that is not free is skipped without notice, so trees are cut short by whatever
        // already stands there.
        if (free(level.getBlockState(pos))) {
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
    }
}
