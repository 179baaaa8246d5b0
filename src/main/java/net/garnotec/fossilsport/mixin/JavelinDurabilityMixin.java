/*
 * Routes durability for stacks holding a JavelinItem to the javelin's own wear storage. Four HEAD
 * hooks cancel the stock methods for javelins only, so max damage, damageability and both reading
 * and writing damage go through JavelinItem. Every other item keeps the normal behaviour. Because
 * the getter and setter share wear, damage written by the game is what getDamageValue later
 * returns.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.JavelinItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class JavelinDurabilityMixin {
    /** Javelins have a fixed maximum durability of JavelinItem.DURABILITY. */
    @Inject(method = "getMaxDamage", at = @At("HEAD"), cancellable = true)
    private void fossil$javelinMax(CallbackInfoReturnable<Integer> cir) {
        if (((ItemStack) (Object) this).getItem() instanceof JavelinItem) {
            // The fixed value ignores any max damage component on the stack.
            cir.setReturnValue(JavelinItem.DURABILITY);
        }
    }

    /** Javelins are damageable unless marked unbreakable. */
    @Inject(method = "isDamageableItem", at = @At("HEAD"), cancellable = true)
    private void fossil$javelinDamageable(CallbackInfoReturnable<Boolean> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.getItem() instanceof JavelinItem) {
            // True unless the UNBREAKABLE component is present on the stack.
            cir.setReturnValue(!stack.has(DataComponents.UNBREAKABLE));
        }
    }

    /** Javelin damage is read from and written to its wear. */
    @Inject(method = "getDamageValue", at = @At("HEAD"), cancellable = true)
    private void fossil$javelinWear(CallbackInfoReturnable<Integer> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.getItem() instanceof JavelinItem) {
            cir.setReturnValue(JavelinItem.wear(stack));
        }
    }

    /**
     * Has the same name as the getter hook but different parameters. Cancelling stops the stock
     * setter from also writing the damage component.
     */
    @Inject(method = "setDamageValue", at = @At("HEAD"), cancellable = true)
    private void fossil$javelinWear(int damage, CallbackInfo ci) {
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.getItem() instanceof JavelinItem) {
            JavelinItem.wear(stack, damage);
            ci.cancel();
        }
    }
}
