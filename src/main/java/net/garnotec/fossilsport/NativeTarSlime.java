/*
 * Slime whose particles are tar bubbles. A small one, size 2 or less, that touches a player on the
 * server mounts that player and resets its latch counter. While it rides a living entity, each
 * tick renews slowness on the host and counts up; it gets off after 200 ticks, when the host is in
 * water or when the host dies.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A slime of tar. Small ones stick to the player they touch and ride on them, slowing them, until
 * water washes them off or they let go after ten seconds.
 */
public class NativeTarSlime extends Slime {
    /**
     * 200 ticks is ten seconds at 20 ticks per second.
     */
    private static final int LATCH_TICKS = 200;
    private int latchedTicks;

    public NativeTarSlime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Slime sets health, speed and damage from its size.
        return Monster.createMonsterAttributes();
    }

    @Override
    protected ParticleOptions getParticleType() {
        return FossilsTar.BUBBLE;
    }

    @Override
    public void playerTouch(Player player) {
        super.playerTouch(player);
        // Latching needs a small, free slime and a survival-mode player with nobody else riding
        // them; startRiding is tried last, so the counter is reset only after a successful mount.
        if (!level().isClientSide() && isAlive() && getSize() <= 2 && !isPassenger() && !player.isCreative()
                && !player.isSpectator() && player.getPassengers().isEmpty() && startRiding(player, true, true)) {
            latchedTicks = 0;
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && getVehicle() instanceof LivingEntity host) {
            // Renewed each tick for 40 ticks at amplifier 1, Slowness II, so the slowing lasts up
            // to two seconds after the slime lets go.
            host.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));
            // The counter grows only while riding, so it measures the current latch.
            if (++latchedTicks >= LATCH_TICKS || host.isInWater() || !host.isAlive()) {
                stopRiding();
                latchedTicks = 0;
            }
        }
    }
}
