/*
 * Forms a two-block table using the bed-part property. Placement makes the foot, and setPlacedBy
 * then puts the head on the block in the FACING direction. Each half looks for its partner (the
 * foot toward FACING, the head the opposite way) and turns itself into air when the partner is
 * gone or mismatched.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CatalogBigTableBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;
    /**
     * Both halves share the same full-cube outline.
     */
    private static final VoxelShape SHAPE = Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public CatalogBigTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, BedPart.FOOT));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the clockwise turn of the placer's look direction, so the head goes to the
        // player's right. A player looking north gets a head to the east.
        Direction facing = context.getHorizontalDirection().getClockWise();
        BlockPos other = context.getClickedPos().relative(facing);
        if (!context.getLevel().getBlockState(other).canBeReplaced(context)
                || !context.getLevel().getWorldBorder().isWithinBounds(other)) {
            // Returning null cancels placement when the partner spot is occupied or outside the
            // world border.
            return null;
        }
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The head is copied from the foot state with only PART changed, so both halves share the
        // same FACING.
        level.setBlock(pos.relative(state.getValue(FACING)), state.setValue(PART, BedPart.HEAD), Block.UPDATE_ALL);
        super.setPlacedBy(level, pos, state, placer, stack);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean moved) {
        Direction direction = state.getValue(PART) == BedPart.FOOT
                ? state.getValue(FACING)
                : state.getValue(FACING).getOpposite();
        BlockState other = level.getBlockState(pos.relative(direction));
        // A half removes itself when the partner block is missing or has the same PART. Drops are
        // suppressed, so the removed half yields no item of its own.
        if (!other.is(this) || other.getValue(PART) == state.getValue(PART)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
        }
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction direction = state.getValue(PART) == BedPart.FOOT
                ? state.getValue(FACING)
                : state.getValue(FACING).getOpposite();
        BlockState other = level.getBlockState(pos.relative(direction));
        // A foot being placed has no head yet: setPlacedBy puts it on the free block.
        return other.is(this) && other.getValue(PART) != state.getValue(PART)
                || state.getValue(PART) == BedPart.FOOT && other.canBeReplaced();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }
}
