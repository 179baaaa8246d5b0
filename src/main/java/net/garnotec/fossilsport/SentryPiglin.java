/*
 * A lair piglin built on AbstractPiglin, with fixed stats, a golden axe and the goal set from
 * AnuBoss.lairGoals. Zombification is disabled in the constructor. The arm pose follows aggression
 * and the held item, and canHunt reports false.
 */
package net.garnotec.fossilsport;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.PiglinArmPose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * A piglin guard of the lair, summoned by Anu. Unlike vanilla piglins it runs on plain goals,
 * always attacks players and never turns into a zombified piglin outside the Nether.
 */
public class SentryPiglin extends AbstractPiglin {
    public SentryPiglin(EntityType<? extends SentryPiglin> type, Level level) {
        super(type, level);
        setImmuneToZombification(true);
        // Experience dropped on death.
        xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 50 health, 0.35 movement speed and 7 attack damage, added over the plain monster
        // attributes.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 7.0);
    }

    @Override
    protected void registerGoals() {
        // The melee goal runs at speed 1.0 and, with false, does not keep chasing a target it
        // cannot see.
        AnuBoss.lairGoals(this, goalSelector, targetSelector, new MeleeAttackGoal(this, 1.0, false));
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        // Sentries always carry a golden axe.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_AXE));
        // The axe is set before the inherited spawn setup runs.
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    @Override
    protected boolean canHunt() {
        return false;
    }

    @Override
    public PiglinArmPose getArmPose() {
        // The melee pose shows only while aggressive with something in the main hand; otherwise
        // the default pose is used.
        return isAggressive() && !getMainHandItem().isEmpty() ? PiglinArmPose.ATTACKING_WITH_MELEE_WEAPON : PiglinArmPose.DEFAULT;
    }

    @Override
    protected void playConvertedSound() {
        // Plays the brute's zombification sound.
        playSound(SoundEvents.PIGLIN_BRUTE_CONVERTED_TO_ZOMBIFIED, 1.0F, getVoicePitch());
    }
}
