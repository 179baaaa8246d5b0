/*
 * Helpers that take items from a player's held stack and return the leftover to the player. A
 * remainder goes back into the hand, into a main inventory slot, or onto the ground. Both methods
 * rebroadcast the inventory menu after a change so the client sees it.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

final class FossilsInventory {
	private FossilsInventory() {}

	/**
	 * Returns false without spawning when the stack is empty. Otherwise a copy is spawned at the
	 * source's position with the default pickup delay, and the result of addFreshEntity is
	 * returned.
	 */
	static boolean drop(final ServerLevel level, final Entity source, final ItemStack stack) {
		if (stack.isEmpty()) return false;
		final var drop = new ItemEntity(level, source.getX(), source.getY(), source.getZ(), stack.copy());
		drop.setDefaultPickUpDelay();
		return level.addFreshEntity(drop);
	}

	/**
	 * Replaces a hand stack with one permanent return unit and merges that unit into a valid inventory
	 * slot when possible; otherwise it creates an item entity.
	 */
	static boolean consumeWithRemainder(final Player player, final InteractionHand hand, final ItemStack stack, final ItemStack remainder) {
		// Creative players with instabuild keep everything. A single held item is simply swapped
		// for the remainder.
		if (player.getAbilities().instabuild) return true;
		if (stack.getCount() == 1) {
			player.setItemInHand(hand, remainder.copy());
			player.inventoryMenu.broadcastChanges();
			return true;
		}
		// Larger stacks are handled only on the server, where a drop entity can be spawned.
		if (!(player.level() instanceof ServerLevel level)) return false;
		int target = -1;
		// Slots 0 to 35 are searched in order for the first empty slot, or the first matching
		// stack with room for the whole remainder.
		for (int slot = 0; slot < 36; slot++) {
			final var slotStack = player.getInventory().getItem(slot);
			if (slotStack.isEmpty() || ItemStack.isSameItemSameComponents(slotStack, remainder) && slotStack.getCount() + remainder.getCount() <= slotStack.getMaxStackSize()) {
				target = slot;
				break;
			}
		}
		// When no slot fits and the drop fails, false is returned before anything is consumed.
		if (target < 0 && !drop(level, player, remainder)) return false;
		// The held stack had more than one item, so it stays non-empty and the chosen slot index
		// is still valid after the shrink.
		consumeHeld(player, hand, stack, 1);
		if (target >= 0) {
			final var slotStack = player.getInventory().getItem(target);
			player.getInventory().setItem(target, slotStack.isEmpty() ? remainder.copy() : slotStack.copyWithCount(slotStack.getCount() + remainder.getCount()));
			player.inventoryMenu.broadcastChanges();
		}
		return true;
	}

	/** Consumes from the held stack, not from a merged inventory/armor slot that coincidentally matches. */
	static void consumeHeld(final Player player, final InteractionHand hand, final ItemStack offered, final int amount) {
		// Works on a copy and writes it back to the hand; nothing happens for creative players or
		// for amounts of zero or less.
		if (!player.isCreative() && amount > 0) {
			final var remaining = offered.copy();
			remaining.shrink(amount);
			player.setItemInHand(hand, remaining);
			player.inventoryMenu.broadcastChanges();
		}
	}
}
