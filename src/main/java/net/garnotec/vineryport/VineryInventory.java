/*
 * Takes a number of items from the player's held stack after an interaction. Creative players and
 * amounts of zero or less are skipped.
 */
package net.garnotec.vineryport;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class VineryInventory {
    private VineryInventory() {}
    static void consumeHeld(Player player, InteractionHand hand, ItemStack offered, int amount) {
        if (player.isCreative() || amount <= 0) return;
        // A shrunken copy of the offered stack is put back in the hand. The inventory menu then
        // resends its changed slots to the client.
        ItemStack remaining = offered.copy();
        remaining.shrink(amount);
        player.setItemInHand(hand, remaining);
        player.inventoryMenu.broadcastChanges();
    }
}
