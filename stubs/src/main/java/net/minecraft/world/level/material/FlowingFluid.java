// Stand-in for Minecraft's FlowingFluid (host program, not rebuilt): a fluid with a source and flowing states that
// spreads plainly into empty blocks.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    protected abstract boolean canConvertToSource(ServerLevel level);
    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);
    protected abstract int getSlopeFindDistance(LevelReader level);
    protected abstract int getDropOff(LevelReader level);

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    /** Falls into an empty block below; a source, or fluid that cannot fall, spreads to the empty sides with its amount less the drop-off. */
    @Override
    protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState state) {
        // Only fills empty neighbours once, unlike Minecraft, which recomputes or removes this
        // block's own fluid, makes new sources, follows slopes and schedules further ticks.
        boolean fell = empty(level, pos.below()) && level.setBlock(pos.below(), getFlowing(8, true).createLegacyBlock(), Block.UPDATE_ALL);
        int amount = state.getAmount() - getDropOff(level);
        if (fell && !state.isSource() || amount <= 0) return;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            if (empty(level, pos.relative(side))) level.setBlock(pos.relative(side), getFlowing(amount, false).createLegacyBlock(), Block.UPDATE_ALL);
        }
    }

    private static boolean empty(LevelReader level, BlockPos pos) {
        return level.getBlockState(pos).canBeReplaced() && level.getBlockState(pos).getFluidState().isEmpty();
    }

    /** The block level for the state: 0 for a source, 8 minus the amount for flowing, plus 8 when falling. */
    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
