/*
 * Decides each tick whether a creature falls asleep or wakes. tick asks canSleep for the
 * conditions and wantsToSleep for the hour, then calls trySleeping to start sleep or
 * setSleeping(false) to end it. A real wake-up starts a 600-tick cooldown that wantsToSleep
 * honours. save and load keep both the sleeping flag and the cooldown.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * When a creature sleeps. The profile's activity picks the hours (diurnal creatures sleep at
 * night, nocturnal ones by day, those active at both times only in the dead of night); a creature
 * sleeps only while nothing troubles it, and once woken it stays awake for a while. Subclasses
 * change where and how sleep can start (FlyingSleep lands first).
 */
public class PrehistoricSleep {
    /** Ticks a woken creature stays awake before it may fall asleep again. */
    private static final int WAKE_COOLDOWN = 600;
    private final NativePrehistoricEntity entity;
    /**
     * Remaining cooldown ticks; zero means the creature may sleep again.
     */
    private int cooldown;

    public PrehistoricSleep(NativePrehistoricEntity entity) {
        this.entity = entity;
    }

    /**
     * Nothing troubles it: it is not panicking, hunting, hurt, following, ridden or starving, and it
     * rests on the ground, or in water for a swimmer.
     */
    public boolean canSleep() {
        return !entity.isPanicking() && entity.getTarget() == null && entity.getLastHurtByMob() == null
                && entity.order() != 1 && !entity.isVehicle() && !entity.starving()
                && (entity.onGround() || entity.swimmingFamily() && entity.isInWater());
    }

    /** Whether it is this creature's time to sleep. */
    public boolean wantsToSleep() {
        if (cooldown > 0) return false;
        // Day time keeps counting past one day, so it is folded into 0 to 23999; 37000 gives
        // 13000, the start of night.
        long time = entity.level().getDayTime() % 24000L;
        boolean night = time >= 13000L && time < 23000L;
        return switch (entity.profileData().activity) {
            case DIURNAL -> night;
            case NOCTURNAL -> !night;
            // BOTH sleeps only from 18000 to 21999, a 4000-tick slice of the 10000-tick night.
            case BOTH -> time >= 18000L && time < 22000L;
            case NO_SLEEP -> false;
        };
    }

    /** Falls asleep where it is. */
    protected void trySleeping() {
        setSleeping(true);
    }

    /** Runs every server tick of a living creature. */
    public void tick() {
        if (cooldown > 0) cooldown--;
        if (entity.isSleeping()) {
            // A sleeper is checked every tick, so any trouble wakes it at once, while an awake
            // creature only tries to sleep every 20 ticks.
            if (!canSleep() || !wantsToSleep()) setSleeping(false);
        } else if (entity.tickCount % 20 == 0 && canSleep() && wantsToSleep()) {
            trySleeping();
        }
    }

    public void setSleeping(boolean sleeping) {
        if (sleeping) {
            // Stops navigation so a path in progress does not carry the sleeper off.
            entity.getNavigation().stop();
        } else if (entity.isSleeping()) {
            // Only a real wake-up starts the cooldown.
            cooldown = WAKE_COOLDOWN;
        }
        entity.updateSleepState(sleeping);
    }

    void save(ValueOutput output) {
        output.putBoolean("Sleeping", entity.isSleeping());
        output.putInt("SleepCooldown", cooldown);
    }

    void load(ValueInput input) {
        // A negative saved cooldown loads as zero, and a missing sleep flag loads as awake.
        cooldown = Math.max(0, input.getIntOr("SleepCooldown", 0));
        entity.updateSleepState(input.getBooleanOr("Sleeping", false));
    }
}
