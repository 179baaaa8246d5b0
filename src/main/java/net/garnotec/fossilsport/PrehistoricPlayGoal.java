/*
 * Lets a calm, unoccupied mob seek out nearby toy entities and hit them. canUse() searches at
 * intervals and picks the nearest valid toy that is either already inside the attack box or has a
 * reachable path. tick() walks to the toy, then plays a random attack clip and lands a zero-damage
 * hit at the clip's action tick, waiting the clip length plus 20 ticks before the next swing. The
 * goal ends after 600 ticks or when the toy is gone or invalid.
 */
package net.garnotec.fossilsport;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;

/** Lets idle mobs play with nearby toys using their attack volume and attack animations. */
public final class PrehistoricPlayGoal extends Goal {
    private final NativePrehistoricEntity mob;
    private NativeToyEntity toy;
    private int searchCooldown;
    private int timeout;
    private int windup = -1;
    private int recovery;
    public PrehistoricPlayGoal(NativePrehistoricEntity mob) {
        this.mob = mob; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    private boolean available() {
        // The mob must have order 0, no rider, no target, a zero play cooldown and a mood below
        // 100.
        return mob.isAlive() && !mob.isSleeping() && mob.order() == 0 && !mob.isVehicle()
                && !mob.isFleeing() && mob.getTarget() == null && mob.playingCooldown() == 0 && mob.mood() < 100;
    }
    public static boolean reachable(NativePrehistoricEntity mob, NativeToyEntity toy) {
        return toy.isAlive() && toy.valid()
                && PrehistoricMotionData.of(mob.level(), mob.profile())
                    .attackBounds(mob).intersects(toy.getBoundingBox()) && mob.hasLineOfSight(toy);
    }

    public boolean canUse() {
        // The post-decrement means that after a search, the next 20 calls return false before
        // another search runs.
        if (searchCooldown-- > 0 || !available()) return false;
        searchCooldown = 20;
        double radius = mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 2;
        toy = mob.level().getEntitiesOfClass(NativeToyEntity.class,
                        mob.getBoundingBox().inflate(radius, 4, radius), NativeToyEntity::valid).stream()
                .sorted(Comparator.comparingDouble(mob::distanceToSqr))
                .filter(candidate -> {
                    if (reachable(mob, candidate)) return true;
                    Path path = mob.getNavigation().createPath(candidate, 0);
                    return path != null && path.canReach();
                })
                .findFirst().orElse(null);
        return toy != null;
    }

    public void start() { timeout = 0; windup = -1; recovery = 0; }

    public boolean canContinueToUse() {
        return timeout < 600 && toy != null && toy.isAlive() && toy.valid()
                && (available() || recovery > 0 && mob.order() == 0
                    && !mob.isSleeping() && mob.getTarget() == null);
    }

    public boolean requiresUpdateEveryTick() { return true; }

    public void tick() {
        ++timeout;
        mob.getLookControl().setLookAt(toy, 30, 30);
        if (recovery > 0) --recovery;
        // windup holds -1 when idle. Otherwise it counts down, and the hit fires on the tick it
        // reaches 0.
        if (windup > 0 && --windup == 0) {
            // The toy may have moved out of reach during the wind-up.
            if (available() && reachable(mob, toy))
                toy.hurtServer((ServerLevel) mob.level(), mob.damageSources().mobAttack(mob), 0);
            windup = -1;
        }

        if (available()) {
            if (reachable(mob, toy)) {
                mob.getNavigation().stop();
                if (windup < 0 && recovery == 0) {
                    List<PrehistoricMotionData.Animation> animations = PrehistoricMotionData.of(mob.level(), mob.profile())
                            .animations("attack");
                    var animation = animations.get(mob.getRandom().nextInt(animations.size()));
                    windup = animation.actionTick();
                    // Recovery outlasts the clip by 20 ticks, so a 30-tick clip blocks new swings
                    // for 50 ticks.
                    recovery = animation.lengthTicks() + 20;
                    mob.animate(animation);
                }
            } else if (timeout % 20 == 1) {
                mob.getNavigation().moveTo(toy, mob.profileData().sprintModifier() - 0.15);
            }
        }
    }

    /**
     * Clearing the toy makes canContinueToUse() false until canUse() finds a new one.
     */
    public void stop() { toy = null; windup = -1; mob.getNavigation().stop(); }
}
