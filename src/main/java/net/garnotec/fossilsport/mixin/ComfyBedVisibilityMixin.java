/*
 * Halves the visibility factor a living entity reports while it has the comfy effect; any caller
 * that scales its detection range by that factor then finds rested entities harder to notice.
 */
package net.garnotec.fossilsport.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.garnotec.fossilsport.FossilsMuseum;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
public abstract class ComfyBedVisibilityMixin {
    /** Rested entities are half as visible while the effect lasts. */
    @ModifyReturnValue(method = "getVisibilityPercent", at = @At("RETURN"))
    private double fossil$restedVisibility(double value) {
        // The null check leaves the value untouched before the effect exists. For example, a
        // factor of 0.8 becomes 0.4.
        return FossilsMuseum.COMFY_EFFECT != null
                && ((LivingEntity) (Object) this).hasEffect(FossilsMuseum.COMFY_EFFECT) ? value * 0.5D : value;
    }
}
