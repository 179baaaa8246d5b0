/*
 * A creature using the dodo profile: on each AI step, while airborne and falling, its downward
 * speed is cut to 60%, and accumulated fall distance is always cleared.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class NativeDodoEntity extends NativePrehistoricEntity {
    public static final int CULTIVATION_AGE_TICKS = 120000;

    public NativeDodoEntity(EntityType<? extends NativeDodoEntity> type, Level level) { super(type, level); }
    public @Override PrehistoricProfile profile() { return PrehistoricProfile.DODO; }
    public @Override void aiStep() {
        super.aiStep();
        if (!onGround() && getDeltaMovement().y < 0.0)
            setDeltaMovement(getDeltaMovement().multiply(1.0, 0.6, 1.0));
        fallDistance = 0.0;
    }
}
