/*
 * Provides a hanging leaf block that keeps the vine's face attachment but does nothing on random
 * ticks.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fronds that hang on a tempskya trunk. They attach to faces like vines but never spread.
 */
public class TempskyaLeafBlock extends VineBlock {
    public TempskyaLeafBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Left empty so the vine's random-tick spreading never runs, and each leaf stays where it was
     * placed.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }
}
