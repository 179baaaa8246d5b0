/*
 * Keeps a log count from 1 to 4 and a lit flag in the block state. Holding this block's own item
 * adds one log to the pile. Flint and steel sets FIRED once and spends durability outside creative
 * mode. The collision and outline shape grows with the log count.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pile of firewood: more logs are stacked on by hand, up to four, and flint and steel lights the
 * pile (FIRED), which then gives light.
 */
public final class CatalogStackableLogBlock extends Block {
    /**
     * A value outside 1-4 cannot be set, which is why stacking is guarded at fewer than 4.
     */
    public static final IntegerProperty LOGS = IntegerProperty.create("logs", 1, 4);
    public static final BooleanProperty FIRED = BooleanProperty.create("fired");

    public CatalogStackableLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed pile holds one log and is unlit.
        registerDefaultState(stateDefinition.any().setValue(LOGS, 1).setValue(FIRED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LOGS, FIRED);
    }

    /**
     * Each log adds a quarter of a block in height.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // 4 pixels per log, so 3 logs give a box 12 pixels high and 4 logs a full block.
        return Block.box(0.0, 0.0, 0.0, 16.0, 4.0 * state.getValue(LOGS), 16.0);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // asItem is this block's own item, so only the same kind of log stacks. A full pile skips
        // this branch.
        if (stack.is(asItem()) && state.getValue(LOGS) < 4) {
            if (!level.isClientSide()) {
                VineryInventory.consumeHeld(player, hand, stack, 1);
                // Only LOGS changes, so a lit pile stays lit when logs are added.
                level.setBlock(pos, state.setValue(LOGS, state.getValue(LOGS) + 1), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        // A lit pile ignores flint and steel, which then falls through to the empty-hand use.
        if (stack.is(Items.FLINT_AND_STEEL) && !state.getValue(FIRED)) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(FIRED, true), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                if (!player.isCreative()) {
                    // Damages the item in whichever hand was used by one point.
                    stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Other items, and a full or lit pile, continue as an empty-hand use.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
