/*
 * Provides a crown plant block that may only sit on the block FossilsWorldgen looks up as
 * tempskya_log.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The crown of fronds on top of a tempskya trunk. It only stays on a tempskya log.
 */
public class TempskyaTopBlock extends VegetationBlock {
    public TempskyaTopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // Replaces the parent's ground rule entirely, so grass or dirt no longer count. The lookup
        // by id runs on every placement and survival check.
        return ground.is(FossilsWorldgen.block("tempskya_log"));
    }
}
