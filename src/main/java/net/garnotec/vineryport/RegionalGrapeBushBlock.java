/*
 * Holds the rules all grape plants share, as default methods over a single AGE property. Random
 * ticks call grow, a use without an item calls pick, and a use with an item calls useHeld first.
 * The BonemealableBlock methods let bone meal raise AGE by one stage up to 3. A block needs only
 * to supply grapeItem and call these from its own hooks.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Every grape plant, the eight bushes and the jungle vines: AGE 0 to 3, ripe for picking (by
 * players and foxes) from AGE 2. Growth, picking and bone meal are shared here.
 */
public interface RegionalGrapeBushBlock extends BonemealableBlock {
    /**
     * 0 and 1 are unripe, 2 and 3 can be picked, and 3 is the top.
     */
    IntegerProperty AGE = BlockStateProperties.AGE_3;

    /**
     * The item that pick drops.
     */
    Item grapeItem();

    /**
     * One growth step per random tick, with the chance blocks.grapeGrowthChance from vinery.json,
     * in light 9 or more.
     */
    default void grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Light is read at the block above, with no sky darkening subtracted. A plant already at 3
        // never rolls.
        if (state.getValue(AGE) < 3 && level.getRawBrightness(pos.above(), 0) >= 9
                && random.nextDouble() < VineryGrapeConfig.chance()) {
            // UPDATE_CLIENTS shows the new stage without neighbour updates.
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * A ripe plant drops 1-2 grapes at AGE 2 and 2-3 at AGE 3 and goes back to AGE 1; an unripe one
     * passes. Both sides return success, only the server drops and changes the state.
     */
    default InteractionResult pick(BlockState state, Level level, BlockPos pos) {
        int age = state.getValue(AGE);
        if (age < 2) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // nextInt(2) adds 0 or 1, and AGE 3 adds one more. That gives 1 + 0..1 at AGE 2 and 2
            // + 0..1 at AGE 3.
            int count = 1 + level.getRandom().nextInt(2) + (age == 3 ? 1 : 0);
            Block.popResource(level, pos, new ItemStack(grapeItem(), count));
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Going back to 1 rather than 0 means one growth step makes the plant ripe again.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Bone meal on an unripe plant passes on to the bone meal item; anything else picks as an empty
     * hand would.
     */
    default InteractionResult useHeld(ItemStack stack, BlockState state) {
        // A full-grown plant holding bone meal falls through to the empty-hand path and is picked
        // instead of fertilised.
        return stack.is(Items.BONE_MEAL) && state.getValue(AGE) < 3 ? InteractionResult.PASS : InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    default boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // Bone meal is refused at AGE 3, so it is not used up on a full plant.
        return state.getValue(AGE) < 3;
    }

    @Override
    default boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Every accepted bone meal counts as a success.
        return true;
    }

    /**
     * Bone meal always advances one stage.
     */
    @Override
    default void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // The min keeps AGE at 3 even if this is reached from a state already at the top.
        level.setBlock(pos, state.setValue(AGE, Math.min(3, state.getValue(AGE) + 1)), Block.UPDATE_CLIENTS);
    }
}
