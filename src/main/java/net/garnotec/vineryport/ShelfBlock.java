/*
 * Stores wine bottles in a WineRackBlockEntity on a facing shelf. A held item that passes
 * accepts() is added to the storage while it has room, and an empty hand takes back the last
 * filled place. Only the server changes the storage and plays the sound; both sides return success
 * so the swing shows.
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
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Wall shelf with nine bottle places, filled from the first free place and emptied from the last
 * filled one. It takes wine of every bottle size.
 */
public final class ShelfBlock extends FacingCatalogBlock implements EntityBlock {
    public ShelfBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public boolean accepts(ItemStack stack) {
        // The acceptance rule lives in VineryStorageHelp. This wrapper fixes its second argument
        // to true for the shelf.
        return VineryStorageHelp.accepts(stack, true);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WineRackBlockEntity(pos, state);
    }

    /**
     * Wine goes on the shelf while there is room; other items pass.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // An empty hand goes to useWithoutItem, which takes a bottle off the shelf.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // A missing or foreign block entity passes, the same as an item the shelf does not take.
        if (!accepts(stack) || !(level.getBlockEntity(pos) instanceof WineRackBlockEntity shelf)) return InteractionResult.PASS;
        // A full shelf passes, so the held item is used normally.
        if (shelf.isFull()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // If the storage refuses the stack, nothing is consumed and the use fails.
            if (!shelf.add(stack)) return InteractionResult.FAIL;
            // One item leaves the hand, only after it is stored.
            VineryInventory.consumeHeld(player, hand, stack, 1);
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Nothing to take from an empty shelf, so the click passes on.
        if (!(level.getBlockEntity(pos) instanceof WineRackBlockEntity shelf) || shelf.isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            ItemStack bottle = shelf.removeLast();
            // A full inventory drops the bottle at the player.
            if (!player.getInventory().add(bottle)) player.drop(bottle, false, Prediction.SERVER_ONLY);
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
}
