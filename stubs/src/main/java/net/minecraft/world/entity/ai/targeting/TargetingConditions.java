// Stand-in for Minecraft's TargetingConditions (host program, not rebuilt): whether one entity may target another.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();

    private final boolean combat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Selector selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions copy() {
        TargetingConditions copy = new TargetingConditions(combat);
        copy.range = range;
        copy.checkLineOfSight = checkLineOfSight;
        copy.selector = selector;
        return copy;
    }

    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    /**
     * Does nothing here, since the range is never scaled by invisibility; in the host, calling it
     * turns that scaling off.
     */
    public TargetingConditions ignoreInvisibilityTesting() { return this; }
    public TargetingConditions selector(Selector selector) { this.selector = selector; return this; }

    public boolean test(ServerLevel level, LivingEntity tester, LivingEntity target) {
        if (tester == target || !target.canBeSeenByAnyone()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (tester == null) return !combat || target.canBeSeenAsEnemy();
        if (combat && (!tester.canAttack(target) || tester.isAlliedTo(target))) return false;
        if (range > 0 && tester.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || !(tester instanceof Mob mob) || mob.hasLineOfSight(target);
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
