/*
 * Makes one chair out of two stacked block states. Placement checks for room above, setPlacedBy
 * writes the UPPER half, and updateShape turns either half to air once its partner is gone. Both
 * halves carry the same FACING. Using either half finds the seat block's position and, on the
 * server, spawns a VinerySeat that the player rides. Use is refused while a seat entity already
 * occupies that position or the player is riding.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Two-block chair: the LOWER half is the seat and the UPPER half the back. Using either half seats
 * the player on a VinerySeat bound to the seat block.
 */
public final class CatalogChairBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    /**
     * Pixel units: the seat block's shape is 12 by 12 and 10 high.
     */
    private static final VoxelShape SEAT = Block.box(2.0, 0.0, 2.0, 14.0, 10.0, 14.0);
    /**
     * The back's shape fills only the lower 8 pixels of the upper block.
     */
    private static final VoxelShape BACK = Block.box(2.0, 0.0, 2.0, 14.0, 8.0, 14.0);

    public CatalogChairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is LOWER, so the placed block is always the seat and the back comes from
        // setPlacedBy.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    /**
     * The chair faces the placer; null (no placement) when the block above cannot take the back.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos above = context.getClickedPos().above();
        // Returning null cancels placement. Clicking at getMaxY puts the back above the build
        // limit, so nothing is placed. A non-replaceable block above does the same.
        if (above.getY() > context.getLevel().getMaxY() || !context.getLevel().getBlockState(above).canBeReplaced(context)) {
            return null;
        }
        // Opposite to the player's horizontal look, so a player looking north places a chair
        // facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The back copies the seat's state, FACING included, with only HALF changed.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    /**
     * A half whose partner is gone turns to air, so breaking either half removes the chair.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighbor, BlockState neighborState, RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Each half watches only its partner's side: LOWER looks UP and UPPER looks DOWN. The
        // partner counts as gone when it is not this block, or when it is the same half, such as
        // two seats stacked.
        if (direction == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
                && (!neighborState.is(this) || neighborState.getValue(HALF) == half)) {
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? SEAT : BACK;
    }

    /**
     * Seats the player unless the seat is taken or the player already rides something.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Both halves resolve to the seat block, so one occupancy check covers the whole chair.
        BlockPos seatPos = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        // Searches only the seat block's box and filters by occupies(seatPos). Seats at other
        // chairs nearby are ignored.
        if (player.isPassenger()
                || !level.getEntitiesOfClass(VinerySeat.class, new AABB(seatPos), seat -> seat.occupies(seatPos)).isEmpty()) {
            return InteractionResult.PASS;
        }
        // Only the server spawns the entity, though both sides return SUCCESS.
        if (!level.isClientSide()) {
            VinerySeat seat = new VinerySeat(VineryFurnitureEntities.CHAIR, level);
            // The seat is configured with its block and rider before it enters the world. The
            // player starts riding only after the entity has been added.
            seat.configure(seatPos, player);
            level.addFreshEntity(seat);
            player.startRiding(seat);
        }
        return InteractionResult.SUCCESS;
    }
}
