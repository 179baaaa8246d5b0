// Stand-in for Minecraft's SpreadingSnowyBlock (host program, not rebuilt): soil that stays grass while light reaches it and spreads to dirt nearby.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class SpreadingSnowyBlock extends SnowyDirtBlock {
    protected SpreadingSnowyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Grass lives while the block above lets light through: not a full block and no fluid. */
    private static boolean canStayAlive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos above = pos.above();
        BlockState aboveState = level.getBlockState(above);
        if (aboveState.is(Blocks.SNOW) && aboveState.getValue(SnowLayerBlock.LAYERS) == 1) return true;
        // Any fluid or solid-rendering block above kills the grass here, while Minecraft kills it
        // only under a full fluid block or a block that stops all light going up.
        return aboveState.getFluidState().isEmpty() && !aboveState.isSolidRender();
    }

    private static boolean canPropagate(BlockState state, LevelReader level, BlockPos pos) {
        return canStayAlive(state, level, pos) && !level.getFluidState(pos.above()).is(net.minecraft.tags.FluidTags.WATER);
    }

    /** Dies back to dirt when covered; else may spread to a dirt block nearby. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canStayAlive(state, level, pos)) {
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            return;
        }
        // One try per tick and no light check, unlike Minecraft, which tries four spots and only
        // when the light above is 9 or more.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
        if (level.getBlockState(target).is(Blocks.DIRT) && canPropagate(defaultBlockState(), level, target)) {
            level.setBlockAndUpdate(target, defaultBlockState().setValue(SNOWY, level.getBlockState(target.above()).is(Blocks.SNOW)));
        }
    }
}
