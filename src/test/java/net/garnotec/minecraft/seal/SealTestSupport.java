/*
 * Sends a click as a main-hand item use aimed at the centre of a block face, and builds placement
 * on top of that with a fresh one-item stack.
 */
package net.garnotec.minecraft.seal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Uses blocks and items as the host does when a player clicks. */
final class SealTestSupport {
	private SealTestSupport() {
	}

	static InteractionResult use(ServerPlayer player, BlockPos pos, Direction face, ItemStack held) {
		// The same stack is put in the hand and passed to useItemOn, so any change the use makes
		// to it, such as consuming it, shows in the caller's reference.
		player.setItemInHand(InteractionHand.MAIN_HAND, held);
		return player.gameMode.useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
	}

	/** Places one item's block against the given face of the block at pos. */
	static InteractionResult place(ServerPlayer player, ItemLike item, BlockPos against, Direction face) {
		// A new stack of one item is made on every call, so a placement never takes from a stack
		// the caller is holding.
		return use(player, against, face, new ItemStack(item));
	}
}
