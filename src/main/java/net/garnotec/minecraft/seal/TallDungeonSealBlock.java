/*
 * A two-block-tall seal built on DungeonSealBlock. The LOWER half is the anchor that carries the
 * state, and the UPPER half sits directly above it, copying ACTIVE and FACING from it during shape
 * updates. Placement needs an in-height, replaceable block above, and setPlacedBy then writes the
 * upper half. A half whose partner is missing or mismatched turns into air. setActive pushes each
 * new ACTIVE value to the upper half as well.
 */
package net.garnotec.minecraft.seal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TallDungeonSealBlock extends DungeonSealBlock {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public TallDungeonSealBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to LOWER, so any state built from defaultBlockState stands for the anchor half.
        registerDefaultState(defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER));
    }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HALF);
    }
    @Override public BlockPos anchor(BlockState state, BlockPos pos) {
        // Both halves resolve to the lower block; an upper half at y=65 anchors at y=64.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }
    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // Returns null, refusing placement, when the block above is outside build height or cannot
        // be replaced; otherwise it takes the parent's state and forces it to LOWER.
        return !level.isOutsideBuildHeight(pos.above())
                && level.getBlockState(pos.above()).canBeReplaced(context)
                ? super.getStateForPlacement(context).setValue(HALF, DoubleBlockHalf.LOWER) : null;
    }
    @Override public void setPlacedBy(
            Level level, BlockPos pos, BlockState state,
            LivingEntity entity, ItemStack stack) {
        // Copies the placed lower state, including FACING and ACTIVE, into the upper half;
        // UPDATE_ALL notifies neighbours and clients.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }
    @Override protected BlockState updateShape(
            BlockState state, LevelReader level, ScheduledTickAccess ticks,
            BlockPos pos, Direction direction, BlockPos neighborPos,
            BlockState neighbor, RandomSource random) {
        boolean lower = state.getValue(HALF) == DoubleBlockHalf.LOWER;
        // Only the neighbour in the partner's direction matters: above for the lower half, below
        // for the upper half.
        if (direction == (lower ? Direction.UP : Direction.DOWN)) {
            // If the partner is not this block, or is the same half, this half becomes air, so
            // breaking either half removes the other.
            if (!neighbor.is(this) || neighbor.getValue(HALF) == state.getValue(HALF)) {
                return Blocks.AIR.defaultBlockState();
            }
            if (!lower) {
                // The upper half mirrors the lower half's state
                return state
                        .setValue(ACTIVE, neighbor.getValue(ACTIVE))
                        .setValue(FACING, neighbor.getValue(FACING));
            }
        }
        // Other directions, and the lower half after its partner check, fall through to the
        // parent's shape logic.
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighbor, random);
    }
    @Override protected void setActive(Level level, BlockPos pos, boolean active) {
        // The parent updates the lower block; the upper half is then set to match when present,
        // and neighbours around it are updated in every case.
        super.setActive(level, pos, active);
        BlockState upper = level.getBlockState(pos.above());
        if (upper.is(this)) level.setBlockAndUpdate(pos.above(), upper.setValue(ACTIVE, active));
        level.updateNeighborsAt(pos.above(), this);
    }
    @Override public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs only on the server, and only when the upper half is broken.
        if (!level.isClientSide() && state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos base = pos.below();
            BlockState lower = level.getBlockState(base);
            // When the player prevents drops or lacks the right tool for the lower half, that half
            // is set to air directly here rather than left to the upper half's shape update.
            if (lower.is(this) && (player.preventsBlockDrops() || !player.hasCorrectToolForDrops(lower))) {
                level.setBlock(base, Blocks.AIR.defaultBlockState(), 35);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
    @Override protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Boxes are in pixel units from 0 to 16. The lower half has a base plate, a step and a
        // column reaching the top; the upper half continues the column up to 5.3, then widens into
        // a cap ending at 8.
        boolean upper = state.getValue(HALF) == DoubleBlockHalf.UPPER;
        VoxelShape body = upper
                ? Shapes.or(Block.box(3.75, 0, 3.75, 12.25, 5.3, 12.25),
                Block.box(2.5, 5.3, 2.5, 13.5, 8, 13.5))
                : Shapes.or(Block.box(1.3, 0, 1.3, 14.7, 2.2, 14.7),
                Block.box(2.5, 2.2, 2.5, 13.5, 3.9, 13.5),
                Block.box(3.75, 3.9, 3.75, 12.25, 16, 12.25));
        // Sets the vertical range and outer depth of the face plate: 11 to 16 with edge 3.21
        // below, and 2.05 to 4.8 with edge 2.05 above, so the upper plate sticks out further.
        double y0 = upper ? 2.05 : 11;
        double y1 = upper ? 4.8 : 16;
        double edge = upper ? 2.05 : 3.21;
        // For NORTH on the lower half, the plate spans z 3.21 to 3.75, just outside the column's
        // 3.75 face; SOUTH and EAST mirror it with 16 - edge, giving 12.25 to 12.79. Any
        // non-horizontal facing throws.
        VoxelShape face = switch (state.getValue(FACING)) {
            case NORTH -> Block.box(5.15, y0, edge, 10.85, y1, 3.75);
            case SOUTH -> Block.box(5.15, y0, 12.25, 10.85, y1, 16 - edge);
            case WEST -> Block.box(edge, y0, 5.15, 3.75, y1, 10.85);
            case EAST -> Block.box(12.25, y0, 5.15, 16 - edge, y1, 10.85);
            default -> throw new IllegalStateException("Horizontal facing required");
        };
        if (upper) {
            // Adds a 0.4-pixel strip at the upper half's base, at the lower face's depth (3.21 or
            // 12.79), continuing the lower plate upward across the seam.
            VoxelShape rune = switch (state.getValue(FACING)) {
                case NORTH -> Block.box(5.15, 0, 3.21, 10.85, 0.4, 3.75);
                case SOUTH -> Block.box(5.15, 0, 12.25, 10.85, 0.4, 12.79);
                case WEST -> Block.box(3.21, 0, 5.15, 3.75, 0.4, 10.85);
                case EAST -> Block.box(12.25, 0, 5.15, 12.79, 0.4, 10.85);
                default -> throw new IllegalStateException("Horizontal facing required");
            };
            return Shapes.or(body, face, rune);
        }
        return Shapes.or(body, face);
    }
}
