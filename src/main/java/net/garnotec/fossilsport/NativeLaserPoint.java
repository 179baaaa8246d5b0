/*
 * Keeps a laser dot alive only while refresh keeps calling it. On the server, tick counts life
 * down and discards the entity when it runs out. On the client, tick only draws a particle at its
 * position. It takes no damage, cannot be picked or pushed, and is never saved.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.Level;

/**
 * The red dot of a laser pointer. It is a living entity only so that creatures, cats and ocelots can
 * target it; it takes no damage, is not saved, and vanishes a few ticks after the pointer stops
 * refreshing it.
 */
public final class NativeLaserPoint extends LivingEntity {
    /** Ticks the dot stays without a refresh from its pointer. */
    private static final int LIFETIME = 5;
    private int life = LIFETIME;

    public NativeLaserPoint(EntityType<? extends NativeLaserPoint> type, Level level) {
        super(type, level);
        // With no gravity and noPhysics, it ignores collisions and stays exactly where refresh
        // puts it.
        setNoGravity(true);
        noPhysics = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes();
    }

    /** Moves the dot to the spot the pointer hits and restarts its lifetime. */
    public void refresh(Vec3 position) {
        setPos(position);
        life = LIFETIME;
    }

    @Override
    public void tick() {
        // The server skips LivingEntity.tick entirely and only counts down.
        if (level().isClientSide()) {
            super.tick();
            // The dot itself is only a particle, drawn again every tick while it exists.
            level().addParticle(FossilsLaser.PARTICLE, getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
            return;
        }
        setDeltaMovement(Vec3.ZERO);
        // Starting from 5 unrefreshed, life goes 4, 3, 2, 1, 0, and the dot is discarded on the
        // fifth tick.
        if (--life <= 0) discard();
    }

    /** Bites and swipes pass through the dot. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }
}
