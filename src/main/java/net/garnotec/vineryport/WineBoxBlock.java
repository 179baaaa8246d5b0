/*
 * Stores one wine bottle in slot 0 of a WineStorageBlockEntity behind a lid kept in the OPEN block
 * state. useItemOn handles a held stack. When the hand is empty, or the box already holds a
 * bottle, it returns TRY_WITH_EMPTY_HAND so that useWithoutItem runs and hands the bottle back.
 * Otherwise it stores one bottle that VineryStorageHelp accepts. useWithoutItem toggles the lid
 * while the player sneaks and otherwise takes out the stored bottle. World and inventory changes
 * run only on the server, while the client returns the same interaction result.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Gift box for one small wine bottle. Crouching with an empty hand opens or closes the lid; only an
 * open box takes or gives its bottle.
 */
public final class WineBoxBlock extends OpenableFacingCatalogBlock implements EntityBlock {
    public WineBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed box gets its own storage entity, which both use methods look up again by
        // position.
        return new WineStorageBlockEntity(pos, state);
    }

    /**
     * An open, empty box takes one small bottle; a refused wine gets the size hint. A full box
     * gives its bottle back as an empty hand would.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // An empty hand is passed on to useWithoutItem, so sneaking still toggles the lid and an
        // open box still gives out its bottle.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // A closed box refuses every item with a hint, before its contents are even looked at.
        if (!state.getValue(OPEN)) {
            VineryStorageHelp.explainDoor(player);
            return InteractionResult.PASS;
        }
        // FAIL covers a position whose block entity is missing or of another type; nothing is
        // stored or explained then.
        if (!(level.getBlockEntity(pos) instanceof WineStorageBlockEntity box)) return InteractionResult.FAIL;
        // A box that already holds a bottle never swaps it: the click falls through to the
        // empty-hand path, which gives the stored bottle out.
        if (!box.get(0).isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The false argument selects the small-bottle rule that this box uses. Non-wine items PASS
        // silently, while wine of the wrong size gets the size hint and CONSUME, so the click is
        // used up without storing anything.
        if (!VineryStorageHelp.accepts(stack, false)) {
            if (!VineryStorageHelp.isWine(stack)) return InteractionResult.PASS;
            VineryStorageHelp.explainBottleSize(player, false);
            return InteractionResult.CONSUME;
        }
        // Only the server changes the slot and the held stack and plays the sound; the client
        // returns SUCCESS too, so both sides report the same outcome.
        if (!level.isClientSide()) {
            box.set(0, stack);
            VineryInventory.consumeHeld(player, hand, stack, 1);
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking toggles the lid whether or not the box holds a bottle, and it takes priority
        // over taking the bottle out.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(OPEN, !state.getValue(OPEN)), Block.UPDATE_ALL);
                // The sound reads the old state, captured before setBlock: a box that was open
                // plays the close sound and one that was closed plays the open sound.
                level.playSound(null, pos, state.getValue(OPEN) ? SoundEvents.BARREL_CLOSE : SoundEvents.BARREL_OPEN,
                        SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        if (!state.getValue(OPEN)) {
            VineryStorageHelp.explainDoor(player);
            return InteractionResult.PASS;
        }
        // An open but empty box, or a missing storage entity, passes so that other handling can
        // run.
        if (!(level.getBlockEntity(pos) instanceof WineStorageBlockEntity box) || box.get(0).isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            ItemStack bottle = box.removeLast();
            // If the inventory has no room, the bottle is dropped at the player instead, so it is
            // never lost.
            if (!player.getInventory().add(bottle)) player.drop(bottle, false, Prediction.SERVER_ONLY);
        }
        return InteractionResult.SUCCESS;
    }
}
