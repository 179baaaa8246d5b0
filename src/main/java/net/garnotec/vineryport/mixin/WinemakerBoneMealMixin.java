/*
 * Wraps BoneMealItem.useOn to refund bone meal for players wearing the full winemaker set. At HEAD
 * it pushes a copy of the held stack. At RETURN it pops that copy and compares counts to see
 * whether one was used. If so, it returns one item to the player and damages each set piece
 * instead.
 */
package net.garnotec.vineryport.mixin;

import java.util.ArrayDeque;

import net.garnotec.vineryport.VineryClothing;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BoneMealItem.class)
public abstract class WinemakerBoneMealMixin {

  // Held stack before each (possibly nested) useOn call
  @Unique
  private static final ThreadLocal<ArrayDeque<ItemStack>> vinery$before = ThreadLocal.withInitial(ArrayDeque::new);

  @Inject(method = "useOn", at = @At("HEAD"))
  private void vinery$capture(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
    // Copied because useOn shrinks the live stack in place.
    vinery$before.get().push(context.getItemInHand().copy());
  }

  // With the full winemaker set, gives back the used bone meal and damages the set instead
  @Inject(method = "useOn", at = @At("RETURN"))
  private void vinery$refund(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
    // Popped before any early return so every push is matched and the stack stays balanced.
    ItemStack before = vinery$before.get().pop();
    Player player = context.getPlayer();
    // Only a server-side, non-creative, successful use with the full set whose count actually
    // dropped (say 5 to 4) earns a refund.
    if (context.getLevel().isClientSide() || player == null || player.isCreative()
            || !cir.getReturnValue().consumesAction()
            || !VineryClothing.fullSet(player)
            || context.getItemInHand().getCount() >= before.getCount()) {
      return;
    }
    // The hand may now be empty or hold another item, so the refund goes back to the hand, onto a
    // matching stack, or into the inventory, and is dropped if the inventory is full.
    ItemStack held = player.getItemInHand(context.getHand());
    if (held.isEmpty()) {
      player.setItemInHand(context.getHand(), before.copyWithCount(1));
    } else if (ItemStack.isSameItemSameComponents(held, before)) {
      held.grow(1);
    } else {
      ItemStack refund = before.copyWithCount(1);
      if (!player.getInventory().add(refund)) {
        player.drop(refund, false, Prediction.SERVER_ONLY);
      }
    }
    for (EquipmentSlot slot : VineryClothing.SLOTS) {
      // Each set piece takes 2 durability in place of the bone meal.
      player.getItemBySlot(slot).hurtAndBreak(2, player, slot);
    }
    player.inventoryMenu.broadcastChanges();
  }
}
