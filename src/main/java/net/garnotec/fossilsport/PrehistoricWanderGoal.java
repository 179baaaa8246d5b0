/*
 * Random land strolling, gated by the Wander order (0), sleep, riding and weakness.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

/**
 * Wanders about on land while the creature's order is Wander (0) and nothing holds it still.
 */
public class PrehistoricWanderGoal extends WaterAvoidingRandomStrollGoal {
    private final NativePrehistoricEntity dino;

    public PrehistoricWanderGoal(NativePrehistoricEntity mob, double speed) {
        super(mob, speed);
        this.dino = mob;
    }

    @Override
    public boolean canUse() {
        return dino.order() == 0 && !dino.isVehicle() && !dino.isSleeping() && !dino.isWeak() && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // Once a stroll runs, only an order change, sleep or the vanilla end of the stroll stops
        // it. Riding and weakness are checked only at the start.
        return dino.order() == 0 && !dino.isSleeping() && super.canContinueToUse();
    }
}
