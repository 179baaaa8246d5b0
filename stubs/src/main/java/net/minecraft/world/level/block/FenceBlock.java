// Stand-in for Minecraft's FenceBlock (host program, not rebuilt): a fence post that joins its neighbours.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public FenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    /** The side property of a horizontal direction; iron bars use it too. */
    static BooleanProperty side(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /**
     * Minecraft's fence joins only fences of its own kind, wooden or not, and joins a fence gate
     * turned side-on to it; this stub joins any FenceBlock and treats gates like other blocks.
     */
    public boolean connectsTo(BlockState state, boolean sturdy) {
        return state.getBlock() instanceof FenceBlock || !isExceptionForConnection(state) && sturdy;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = context.getClickedPos().relative(direction);
            BlockState neighborState = context.getLevel().getBlockState(neighbor);
            state = state.setValue(side(direction), connectsTo(neighborState, neighborState.isFaceSturdy(context.getLevel(), neighbor, direction.getOpposite())));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return direction.getAxis().isHorizontal()
            ? state.setValue(side(direction), connectsTo(neighbor, neighbor.isFaceSturdy(level, neighborPos, direction.getOpposite())))
            : state;
    }

    /**
     * Minecraft's fence collides one and a half blocks high; this stub defines only this one
     * shape.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = box(6, 0, 6, 10, 16, 10);
        if (state.getValue(NORTH)) shape = Shapes.or(shape, box(7, 6, 0, 9, 15, 6));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, box(7, 6, 10, 9, 15, 16));
        if (state.getValue(WEST)) shape = Shapes.or(shape, box(0, 6, 7, 6, 15, 9));
        if (state.getValue(EAST)) shape = Shapes.or(shape, box(10, 6, 7, 16, 15, 9));
        return shape;
    }
}
