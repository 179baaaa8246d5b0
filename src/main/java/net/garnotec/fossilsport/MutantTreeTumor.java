/*
 * A block that checks itself on random ticks and removes itself when none of its six neighbours is
 * a mutant_tree_log block.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A growth on a mutant tree's trunk. Cut off from every mutant log, it withers away.
 */
public class MutantTreeTumor extends Block {
    public MutantTreeTumor(BlockBehaviour.Properties properties) {
        // Random ticks are switched on here for every tumor, whatever properties were passed in.
        super(properties.randomTicks());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Block log = FossilsWorldgen.block("mutant_tree_log");
        for (Direction side : Direction.values()) {
            // One adjacent log in any direction, above and below included, is enough to keep it.
            if (level.getBlockState(pos.relative(side)).is(log)) {
                return;
            }
        }
        // Removed without going through block breaking.
        level.removeBlock(pos, false);
    }
}
