/*
 * Declares a block with a single horizontal facing that defaults to north and is set when the
 * block is placed.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A decorative block that faces one of the four horizontal directions, turned toward the player who
 * places it. FACING is the shared horizontal facing property.
 */
public class FossilsFacingBlock extends HorizontalDirectionalBlock {
    public FossilsFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Never null, so subclasses can adjust the result of super.getStateForPlacement.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
