/*
 * Fixes the arm swing length of the failuresaurus at 18 ticks, replacing whatever the base method
 * computed.
 */
package net.garnotec.fossilsport.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.garnotec.fossilsport.NativeFailuresaurus;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
public abstract class FailuresaurusSwingMixin {
    /** Failuresaurus swings always last 18 ticks. */
    @ModifyReturnValue(method = "getModifiedSwingDuration", at = @At("RETURN"))
    private int fossil$failureSwing(int original) {
        // Casting through Object lets the instanceof test compile against the mixin class.
        return (Object) this instanceof NativeFailuresaurus ? 18 : original;
    }
}
