/*
 * Adjusts fall damage and jump power for entities that have the DOUBLE_JUMP effect.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.VineryMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    /**
     * Runs after vanilla's result: with DOUBLE_JUMP but no JUMP_BOOST, the damage drops by 1 and
     * is floored at 0, so 3 becomes 2 and 0 stays 0.
     */
    @Inject(method = "calculateFallDamage", at = @At("RETURN"), cancellable = true)
    private void vinery$reduceImprovedJumpFallDamage(
            double fullDistance,
            float damageMultiplier,
            CallbackInfoReturnable<Integer> callback
    ) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.hasEffect(VineryMobEffects.DOUBLE_JUMP) && !entity.hasEffect(MobEffects.JUMP_BOOST)) {
            callback.setReturnValue(Math.max(0, callback.getReturnValue() - 1));
        }
    }

    /**
     * Cancels at HEAD whenever DOUBLE_JUMP is present, replacing vanilla's value, including any
     * JUMP_BOOST contribution, with 0.1 × (amplifier + 1); amplifier 0 gives 0.1, and 1 gives 0.2.
     */
    @Inject(method = "getJumpBoostPower", at = @At("HEAD"), cancellable = true)
    private void vinery$applyImprovedJumpBoost(CallbackInfoReturnable<Float> callback) {
        LivingEntity entity = (LivingEntity) (Object) this;
        MobEffectInstance effect = entity.getEffect(VineryMobEffects.DOUBLE_JUMP);
        if (effect != null) {
            callback.setReturnValue(0.1F * (effect.getAmplifier() + 1));
        }
    }
}
