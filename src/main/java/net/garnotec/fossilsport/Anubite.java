/*
 * A hostile melee monster for the lair. Its stats come from createAttributes and its goals are set
 * up by AnuBoss.lairGoals around a melee attack. Every hit that lands sets the target burning for
 * five seconds.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The jackal-headed guardian that steps out of an Anubite statue. It hunts the nearest player
 * and sets what it hits on fire.
 */
public class Anubite extends Monster {
    public Anubite(EntityType<? extends Anubite> type, Level level) {
        super(type, level);
        xpReward = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 60 health equals 30 hearts. A follow range of 32 lets it track targets up to 32 blocks
        // away.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        // The melee goal runs at normal speed and keeps chasing a target even when it is out of
        // sight.
        AnuBoss.lairGoals(this, goalSelector, targetSelector, new MeleeAttackGoal(this, 1.0, true));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hurt = super.doHurtTarget(level, target);
        // Fire is applied only when the hit lands, so missed or blocked attacks do not ignite
        // anything.
        if (hurt) {
            target.igniteForSeconds(5.0F);
        }
        return hurt;
    }
}
