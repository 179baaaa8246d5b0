/*
 * Binds one grape item to each bush block and gives the age state two shapes: a small sapling at 0
 * and a full bush afterwards. AGE, growth, held-item use and picking come from
 * RegionalGrapeBushBlock's members. This class only routes random ticks and both use paths to
 * grow, useHeld and pick.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Grape bush planted from its seeds. It grows on random ticks and bone meal, and a ripe bush is
 * picked for its grape item.
 */
public final class GrapeBushBlock extends VegetationBlock implements RegionalGrapeBushBlock {
    /**
     * At age 0 the shape is a 10-by-10-pixel box, 8 pixels tall.
     */
    private static final VoxelShape SAPLING_SHAPE = Block.box(3.0, 0.0, 3.0, 13.0, 8.0, 13.0);
    /**
     * From age 1 on, a 14-by-14-pixel box a full block tall.
     */
    private static final VoxelShape BUSH_SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);
    /**
     * Set per block instance and returned by grapeItem.
     */
    private final Item grape;

    public GrapeBushBlock(BlockBehaviour.Properties properties, Item grape) {
        super(properties);
        this.grape = grape;
        // New bushes start as saplings at age 0.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    public Item grapeItem() {
        return grape;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AGE) == 0 ? SAPLING_SHAPE : BUSH_SHAPE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each random tick hands the state, level, position and random to grow.
        grow(state, level, pos, random);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Only the held stack and the state reach useHeld. The level, player and hand are not
        // passed on.
        return useHeld(stack, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // An empty hand goes straight to pick with the state, level and position.
        return pick(state, level, pos);
    }
}
