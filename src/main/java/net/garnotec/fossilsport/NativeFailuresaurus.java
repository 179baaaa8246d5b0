/*
 * Defines a hostile melee monster that keeps its variant as a synced string, stores it in saves
 * and reads it back. Every write goes through setVariant, which turns any unknown name into DODO,
 * so the stored value is always an enum name. On the server, aiStep places the slime trail block
 * under the creature every tenth tick while it stands on ground. On the client, the GeckoLib
 * controller builds a looping clip name from the variant and from whether the creature is moving,
 * so changing the variant changes its clips.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The misshapen creature a failed culture vat run gives birth to. It is hostile to players and
 * leaves a slime trail behind it. Its variant, named after the body plan of the failed sample,
 * picks the model, texture and clips on the client.
 */
public final class NativeFailuresaurus extends Monster implements GeoEntity {
    /**
     * The synced value holds these constant names. setVariant upper-cases its input to match them,
     * and registerControllers lower-cases them again to build clip names.
     */
    public enum Variant { DODO, FLYING, SAUROPOD }

    /**
     * Holds the name rather than the ordinal, so saved and synced values do not depend on the
     * order of the enum constants.
     */
    private static final EntityDataAccessor<String> VARIANT =
            SynchedEntityData.defineId(NativeFailuresaurus.class, EntityDataSerializers.STRING);
    /**
     * GeckoLib keeps this creature's animation state in this cache; getAnimatableInstanceCache
     * must hand back this same instance every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NativeFailuresaurus(EntityType<? extends NativeFailuresaurus> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the standard monster attributes and overrides health, speed and melee
        // damage.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // An entity whose variant is never set reads as DODO.
        builder.define(VARIANT, Variant.DODO.name());
    }

    @Override
    protected void registerGoals() {
        // A lower priority number wins. FloatGoal keeps it swimming at the surface, and the melee
        // attack at priority 2 pre-empts wandering and looking around.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Hitting back at whatever hurt it comes before hunting players. The true flag on the
        // player goal means a target must be in line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** The variant's enum name; an unknown name is stored as DODO. */
    public String getVariant() {
        return entityData.get(VARIANT);
    }

    public void setVariant(String variant) {
        Variant value;
        try {
            // Locale.ROOT avoids locale-specific case rules, such as the Turkish dotted capital I,
            // which would stop "flying" from matching FLYING. For example, "sauropod" becomes
            // SAUROPOD. "raptor" makes valueOf throw, and that name falls back to DODO. A null
            // argument is not caught, because toUpperCase throws NullPointerException.
            value = Variant.valueOf(variant.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            value = Variant.DODO;
        }
        entityData.set(VARIANT, value.name());
    }

    @Override
    public void aiStep() {
        // Movement runs first, so the trail is placed at the position the creature holds after
        // this tick's move.
        super.aiStep();
        // Like a snow golem's snow, the trail is laid only on the server, on open ground, and only
        // while mob griefing is allowed.
        if (level() instanceof ServerLevel server && onGround() && tickCount % 10 == 0
                && server.getGameRules().get(GameRules.MOB_GRIEFING)) {
            // blockPosition is the block the creature's feet occupy, which is the air just above
            // the ground it stands on.
            BlockPos pos = blockPosition();
            BlockState trail = FossilsMachineContent.SLIME_TRAIL.defaultBlockState();
            // The trail never replaces an existing block, and it is placed only where the trail
            // block's own survival rule allows it. setBlockAndUpdate notifies neighbours and
            // clients.
            if (server.getBlockState(pos).isAir() && trail.canSurvive(server, pos)) {
                server.setBlockAndUpdate(pos, trail);
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SLIME_SQUISH;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SLIME_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SLIME_DEATH;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Clip names follow the variant, e.g. "animation.garnotec.failuresaurus_dodo.walk".
        controllers.add(new AnimationController<NativeFailuresaurus>("movement", 5, state -> state.setAndContinue(
                RawAnimation.begin().thenLoop("animation.garnotec.failuresaurus_"
                        + getVariant().toLowerCase(Locale.ROOT) + (state.isMoving() ? ".walk" : ".idle")))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Saved as the enum name, the same form the synced value uses.
        output.putString("Variant", getVariant());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key gives DODO. Any other stored string goes through setVariant, so an unknown
        // name also loads as DODO.
        setVariant(input.getStringOr("Variant", Variant.DODO.name()));
    }
}
