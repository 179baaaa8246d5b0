/*
 * Makes a glass block that records, per side, whether the same block lies next to it, so the model
 * can leave out the frame between joined panes. All six sides start unjoined. Placement checks all
 * six neighbours once, and after that each neighbour change updates only the side facing that
 * neighbour.
 */
package net.garnotec.fossilsport;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Glass whose panes join: each side records whether the same glass lies next to it, so the model
 * leaves out the frame between neighbouring blocks.
 */
public final class FossilsConnectedGlassBlock extends TransparentBlock {
    /**
     * Covers all six directions, so SIDES.get never returns null for a direction passed to
     * updateShape.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
            Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN);

    public FossilsConnectedGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        // Every side property needs a value before registerDefaultState; all start false, meaning
        // no neighbour is joined.
        for (BooleanProperty side : SIDES.values()) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        SIDES.values().forEach(builder::add);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            // Map.of has no fixed iteration order, but each side is set on its own, so the result
            // does not depend on that order.
            state = state.setValue(side.getValue(), joins(context.getLevel(), context.getClickedPos().relative(side.getKey())));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Only the side toward the changed neighbour is recomputed, with the same test as joins
        // applied to the state already handed in. If the glass next to this block is removed, that
        // side is cleared.
        return state.setValue(SIDES.get(direction), neighborState.is(this));
    }

    private boolean joins(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).is(this);
    }
}
