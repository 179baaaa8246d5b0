/*
 * Retargets prehistoric animals after they are hurt, splitting on the scared flag. A non-scared
 * animal retaliates as vanilla does. A scared one never takes a target itself and instead raises
 * one flock alarm per hit, passed only to same-type members of the same flock.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;

public final class PrehistoricRetaliationGoal extends HurtByTargetGoal {
    private final NativePrehistoricEntity dino;
    /**
     * Holds the timestamp of the hit that last raised an alarm, so canUse refuses to alarm twice
     * for one hit.
     */
    private int lastAlarm = -1;

    public PrehistoricRetaliationGoal(NativePrehistoricEntity dino) {
        super(dino);
        this.dino = dino;
    }

    @Override public boolean canUse() {
        // A scared animal does not retaliate; it only raises one alarm per hit for its flock.
        if (!dino.scared()) return super.canUse();

        LivingEntity attacker = dino.getLastHurtByMob();
        return attacker != null && attacker.isAlive() && attacker.level() == dino.level()
                && !attacker.isSpectator()
                && !(attacker instanceof Player player && player.isCreative())
                && !dino.isOwnedBy(attacker) && !dino.isAlliedTo(attacker)
                && dino.getLastHurtByMobTimestamp() != lastAlarm;
    }

    @Override public void start() {
        if (dino.scared()) {
            lastAlarm = dino.getLastHurtByMobTimestamp();
            alertOthers();
            // Stops right away, so a scared animal never enters the targeting phase.
            stop();
        } else super.start();
    }

    @Override protected void alertOthers() {
        PrehistoricFlock flock = dino.flock();
        if (flock == null) { super.alertOthers(); return; }

        LivingEntity attacker = dino.getLastHurtByMob();
        if (attacker == null) return;
        double range = getFollowDistance();
        // The search covers the follow distance horizontally and 10 blocks vertically. It skips
        // itself, animals already holding a target, allies of the attacker and animals outside
        // this flock.
        for (NativePrehistoricEntity other : dino.level().getEntitiesOfClass(NativePrehistoricEntity.class,
                dino.getBoundingBox().inflate(range, 10.0, range),
                e -> e.getType() == dino.getType() && !e.isSpectator())) {
            if (other == dino || other.getTarget() != null || other.isAlliedTo(attacker)) continue;
            PrehistoricFlock otherFlock = other.flock();
            if (otherFlock == null || !flock.same(otherFlock)) continue;
            alertOther(other, attacker);
        }
    }

    @Override protected void alertOther(Mob other, LivingEntity attacker) {
        // Scared members pass the attacker to their flock; any other member gets the vanilla alert
        // only if it can attack the attacker.
        if (other instanceof NativePrehistoricEntity prehistoric && prehistoric.flock() != null && prehistoric.scared()) {
            prehistoric.flock().attacked(attacker);
        } else if (other.canAttack(attacker)) {
            super.alertOther(other, attacker);
        }
    }
}
