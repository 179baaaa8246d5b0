/*
 * A decorative block that turns to face the player who places it, with a hit shape of three boxes
 * rotated to match its facing. Placement sets the FACING property, which the state definition
 * registers and getShape reads, and no mob will path through it.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NativeShellBlock extends FossilsFacingBlock {
    /**
     * Three boxes measured in sixteenths of a block: a tall main body, a thin low part jutting out
     * on the low-z side, and a flat base under that part. The west, south and east constants hold
     * the same boxes turned to each of those directions.
     */
    private static final VoxelShape NORTH_SHAPE = Shapes.or(
        Block.box(4.5, 0.0, 3.5, 11.5, 15.0, 16.0),
        Block.box(5.0, 1.0, 0.1, 11.0, 8.0, 3.6),
        Block.box(4.5, 0.0, 0.0, 11.5, 3.0, 3.5)
    );
    private static final VoxelShape WEST_SHAPE = Shapes.or(
        Block.box(3.5, 0.0, 4.5, 16.0, 15.0, 11.5),
        Block.box(0.1, 1.0, 5.0, 3.6, 8.0, 11.0),
        Block.box(0.0, 0.0, 4.5, 3.5, 3.0, 11.5)
    );
    private static final VoxelShape SOUTH_SHAPE = Shapes.or(
        Block.box(4.5, 0.0, 0.0, 11.5, 15.0, 12.5),
        Block.box(5.0, 1.0, 12.4, 11.0, 8.0, 15.9),
        Block.box(4.5, 0.0, 12.5, 11.5, 3.0, 16.0)
    );
    private static final VoxelShape EAST_SHAPE = Shapes.or(
        Block.box(0.0, 0.0, 4.5, 12.5, 15.0, 11.5),
        Block.box(12.4, 1.0, 5.0, 15.9, 8.0, 11.0),
        Block.box(12.5, 0.0, 4.5, 16.0, 3.0, 11.5)
    );

    public NativeShellBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // North is the default, so a state built without placement context still maps to a defined
        // shape.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    @NotNull
    public VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            // Any value not matched above, east included, gets the east shape.
            default -> EAST_SHAPE;
        };
    }

    @Override
    public @Nullable BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Faces the block back toward the placer: a player looking north places a south-facing
        // shell.
        return super.getStateForPlacement(context).setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // super is not called, so FACING is this block's only state property; both placement and
        // getShape depend on it being registered.
        builder.add(FACING);
    }

    @Override
    public boolean isPathfindable(final BlockState state, final PathComputationType pathComputationType) {
        // Returning false for every computation type makes land, water and air pathing all treat
        // the block as impassable.
        return false;
    }
}
