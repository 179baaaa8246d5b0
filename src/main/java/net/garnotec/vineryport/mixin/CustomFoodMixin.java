/*
 * Runs VineryCustomFood.apply on every Consumable consumption, before the vanilla consume logic
 * runs.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.VineryCustomFood;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Consumable.class)
public abstract class CustomFoodMixin {
    /**
     * Injected at HEAD without cancelling, so vanilla consumption always runs afterwards, and
     * apply sees the stack before it is used up.
     */
    @Inject(method = "onConsume", at = @At("HEAD"))
    private void vinery$foodEffects(Level level, LivingEntity entity, ItemStack stack, CallbackInfoReturnable<ItemStack> callback) {
        VineryCustomFood.apply(level, entity, stack);
    }
}
