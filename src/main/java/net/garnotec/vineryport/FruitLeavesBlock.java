/*
 * Adds HAS_FRUIT to the leaves state. A random tick runs the parent leaves logic first, then rolls
 * for fruit on leaves still present and bare. Using bearing leaves drops one fruit() item, plays
 * the pick sound and clears the flag, so each fruit is picked once. Subclasses supply only
 * fruit().
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Leaves of a fruit tree. On each random tick bare leaves bear fruit with the chance
 * blocks.appleGrowthChance from vinery.json, and using bearing leaves picks the fruit. Decay works
 * as for any leaves.
 */
public abstract class FruitLeavesBlock extends TintedParticleLeavesBlock {
    public static final BooleanProperty HAS_FRUIT = BooleanProperty.create("has_fruit");

    protected FruitLeavesBlock(BlockBehaviour.Properties properties) {
        super(0.01F, properties);
        // Starts from the parent's default state so its leaf properties keep their defaults, with
        // only HAS_FRUIT added.
        registerDefaultState(defaultBlockState().setValue(HAS_FRUIT, false));
    }

    /**
     * The fruit one picking drops.
     */
    protected abstract Item fruit();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's leaf properties are registered first, then HAS_FRUIT.
        super.createBlockStateDefinition(builder);
        builder.add(HAS_FRUIT);
    }

    /**
     * Always ticks, not only when decaying, so the fruit can grow.
     */
    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        // Decay may have removed the leaves, so the state is read again.
        BlockState current = level.getBlockState(pos);
        // The current.is(this) check stops fruit from being set on a block that decayed this tick.
        // The chance is compared with nextDouble in [0, 1), so a chance of 0.05 bears fruit on
        // about one tick in twenty.
        if (current.is(this) && !current.getValue(HAS_FRUIT) && random.nextDouble() < VineryFruitConfig.chance()) {
            // UPDATE_CLIENTS shows the fruit without neighbour updates.
            level.setBlock(pos, current.setValue(HAS_FRUIT, true), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Bare leaves pass, so the use goes on to other handling.
        if (!state.getValue(HAS_FRUIT)) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // Always exactly one fruit item per pick.
            popResource(level, pos, new ItemStack(fruit()));
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.setBlock(pos, state.setValue(HAS_FRUIT, false), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.SUCCESS;
    }
}
