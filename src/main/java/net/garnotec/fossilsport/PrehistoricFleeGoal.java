/*
 * A movement goal that paths the mob away from whatever last hurt it, while it is fleeing, awake
 * and its order value is not 2.
 */
package net.garnotec.fossilsport;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public final class PrehistoricFleeGoal extends Goal {
    private final NativePrehistoricEntity mob;
    private final double speed;
    private Vec3 destination;

    public PrehistoricFleeGoal(NativePrehistoricEntity mob) { this(mob, 1.0); }
    public PrehistoricFleeGoal(NativePrehistoricEntity mob, double speed) { this.mob = mob; this.speed = speed; setFlags(EnumSet.of(Flag.MOVE)); }

    @Override public boolean canUse() {
        if (!mob.isFleeing() || mob.getLastHurtByMob() == null || mob.isSleeping() || mob.order() == 2) return false;
        // Searches up to 25 blocks horizontally and 10 vertically away from the attacker's
        // position; if no spot is found, the goal does not start.
        destination = DefaultRandomPos.getPosAway(mob, 25, 10, mob.getLastHurtByMob().position());
        return destination != null;
    }

    @Override public void start() { mob.getNavigation().moveTo(destination.x, destination.y, destination.z, speed); }
    /**
     * The run ends when the path finishes or any of the start conditions on fleeing, sleep and
     * order stop holding.
     */
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && mob.isFleeing() && !mob.isSleeping() && mob.order() != 2; }
    @Override public void stop() { destination = null; }
}
