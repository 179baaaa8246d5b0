/*
 * Tar fluid shared by its source and flowing forms, which refer to each other and to the tar block
 * and bucket through FossilsTar. Flow is slow and short: levels drop by 2 per block, it looks only
 * 2 blocks for a slope, updates every 30 ticks, never makes new sources and cannot be displaced by
 * other fluids. createLegacyBlock maps a fluid state to the tar block with the matching level, and
 * isSame treats both forms as the same fluid. On the client, animateTick sends surface bubbles and
 * an occasional pop sound to FossilsAmbientEffects.
 */
package net.garnotec.fossilsport;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Tar: a slow, thick fluid. It spreads only two blocks, never forms new sources, and bubbles at
 * its surface. Its bubbles and sounds go through FossilsAmbientEffects so they can be sampled.
 */
public abstract class NativeTarFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() {
        return FossilsTar.FLOWING;
    }

    @Override
    public Fluid getSource() {
        return FossilsTar.SOURCE;
    }

    @Override
    public Item getBucket() {
        return FossilsTar.BUCKET;
    }

    @Override
    public boolean canConvertToSource(ServerLevel level) {
        // Two neighbouring sources never create a third, so tar cannot be multiplied.
        return false;
    }

    @Override
    public void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Blocks swallowed by tar drop their items, as under water.
        BlockEntity blockEntity = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
        // The block entity is looked up only when the state has one, so the block's contents drop
        // along with the block.
        Block.dropResources(state, level, pos, blockEntity);
    }

    @Override
    public int getSlopeFindDistance(LevelReader level) {
        // Flowing tar looks at most two blocks away for a way down.
        return 2;
    }

    @Override
    public int getDropOff(LevelReader level) {
        // Each block of spread lowers the level by 2, twice what water loses, so tar runs out
        // sooner.
        return 2;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // 30 ticks is one and a half seconds between flow steps at 20 ticks per second.
        return 30;
    }

    @Override
    public float getExplosionResistance() {
        // High resistance, so explosions do not easily clear tar.
        return 100.0F;
    }

    @Override
    public boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        // No other fluid can flow into tar and take its place.
        return false;
    }

    @Override
    public BlockState createLegacyBlock(FluidState state) {
        // The fluid's amount becomes the block's LEVEL, so the placed block always matches the
        // fluid state.
        return FossilsTar.BLOCK.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    @Override
    public boolean isSame(Fluid fluid) {
        // Source and flowing forms count as one fluid, which flow and merging rely on.
        return fluid == FossilsTar.SOURCE || fluid == FossilsTar.FLOWING;
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        // Filling a bucket plays the lava fill sound.
        return Optional.of(SoundEvents.BUCKET_FILL_LAVA);
    }

    /** Now and then a bubble rises from open tar, sometimes with a soft pop. */
    @Override
    public void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
        // Only an open source with air above it bubbles, and then on 1 in 40 animation ticks.
        if (!state.isSource() || !level.getBlockState(pos.above()).isAir() || random.nextInt(40) != 0) {
            return;
        }
        double x = pos.getX() + random.nextDouble();
        double y = pos.getY() + 1.0;
        double z = pos.getZ() + random.nextDouble();
        FossilsAmbientEffects.particle(level, FossilsTar.BUBBLE, x, y, z, 0.0, 0.0, 0.0);
        // One bubble in four also pops, with volume between 0.2 and 0.4 and pitch between 0.9 and
        // 1.05.
        if (random.nextInt(4) == 0) {
            FossilsAmbientEffects.sound(level, x, y, z, FossilsCreatures.sound("tar"), SoundSource.BLOCKS,
                    0.2F + random.nextFloat() * 0.2F, 0.9F + random.nextFloat() * 0.15F, false);
        }
    }

    /** A full block of tar. */
    public static class Source extends NativeTarFluid {
        @Override
        public int getAmount(FluidState state) {
            // Eight is a full block.
            return 8;
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    /** Tar running off a source, with its level. */
    public static class Flowing extends NativeTarFluid {
        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only the flowing form carries LEVEL; a source is always full.
            builder.add(LEVEL);
        }

        @Override
        public int getAmount(FluidState state) {
            // The amount is the level stored in the state, set by the flow rules.
            return state.getValue(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }
}
