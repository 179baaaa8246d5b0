/*
 * Harmful effect with two hooks: a creeper priming sound when it is applied, and an explosion on
 * the single tick it is allowed to act. That tick is chosen by shouldApplyEffectTickThisTick, and
 * applyEffectTick then detonates and returns false.
 */
package net.garnotec.vineryport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Creeper's crush: the drinker hisses like a primed creeper when it starts and explodes on the
 * effect's last tick. The blast hurts entities but breaks no blocks.
 */
public final class VineryCreeperEffect extends MobEffect {
    public VineryCreeperEffect() {
        // Colour of the effect's particles and icon tint.
        super(MobEffectCategory.HARMFUL, 0x0D_A7_0B);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        super.onEffectStarted(entity, amplifier);
        // A null player excludes nobody from hearing it; pitch 0.5 makes the hiss lower than a
        // creeper's own.
        entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.CREEPER_PRIMED, SoundSource.HOSTILE, 1.0F, 0.5F);
    }

    /**
     * Only the last tick (1 tick left) applies.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration == 1;
    }

    /**
     * Stronger with each amplifier level; returns false, which ends the effect.
     */
    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // The radius grows by one per amplifier level, so amplifier 0 gives 2 and amplifier 1
        // gives 3; the drinker is the blast's source.
        level.explode(entity, entity.getX(), entity.getY(), entity.getZ(), 2.0F + amplifier, Level.ExplosionInteraction.NONE);
        return false;
    }
}
