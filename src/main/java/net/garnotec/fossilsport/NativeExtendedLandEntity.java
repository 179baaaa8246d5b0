/*
 * A single land-creature entity class covers many species, branching on profile(), which is looked
 * up from the entity type's registry path on every call. registerGoals() decides per profile which
 * extra goals run: flee for nine species, flock building and wandering for Gallimimus, and
 * StandGoal for Parasaurolophus. Two synced flags, STANDING and SHEARED, drive the stand animation
 * and the Therizinosaurus shearing cycle. Shearing sets SHEARED, and feedPoints() then adds up
 * woolFood until it reaches 100, which clears the flag. The save methods persist these per-profile
 * fields and clamp them when reading.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.RawAnimation;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class NativeExtendedLandEntity extends NativePrehistoricEntity implements FossilsShearable {
    private static final EntityDataAccessor<Boolean> STANDING = SynchedEntityData.defineId(NativeExtendedLandEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SHEARED = SynchedEntityData.defineId(NativeExtendedLandEntity.class, EntityDataSerializers.BOOLEAN);

    private PrehistoricFlock flock;
    private int woolFood;

    public NativeExtendedLandEntity(EntityType<? extends NativeExtendedLandEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public PrehistoricProfile profile() {
        // The profile is found again on each call from the path of the entity type's registry key.
        // requireNonNull throws if no profile matches, so every entity type built on this class
        // needs a matching profile.
        return Objects.requireNonNull(PrehistoricProfile.find(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(STANDING, false);
        b.define(SHEARED, false);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Only these nine profiles get the flee goal. Triceratops flees at speed modifier 1.5 and
        // the others at 1.0.
        if (Set.of(PrehistoricProfile.ANKYLOSAURUS, PrehistoricProfile.BRACHIOSAURUS, PrehistoricProfile.DIMETRODON, PrehistoricProfile.DIPLODOCUS, PrehistoricProfile.EDAPHOSAURUS, PrehistoricProfile.PARASAUROLOPHUS, PrehistoricProfile.STEGOSAURUS, PrehistoricProfile.THERIZINOSAURUS, PrehistoricProfile.TRICERATOPS).contains(profile())) {
            goalSelector.addGoal(3, new PrehistoricFleeGoal(this, profile() == PrehistoricProfile.TRICERATOPS ? 1.5D : 1.0D));
        }

        if (profile() == PrehistoricProfile.GALLIMIMUS) {
            // flock stays null for every profile except Gallimimus, so flock(), response() and
            // aiStep() must all null-check it.
            flock = new PrehistoricFlock(this, 10);
            goalSelector.addGoal(0, flock.buildGoal());
            goalSelector.addGoal(21, flock.wanderGoal());
        }

        if (profile() == PrehistoricProfile.PARASAUROLOPHUS) {
            goalSelector.addGoal(19, new StandGoal());
        }
    }

    @Override
    public PrehistoricFlock flock() {
        return flock;
    }

    @Override
    public PrehistoricProfile.Response response() {
        if (profile() == PrehistoricProfile.GALLIMIMUS) {
            // A Gallimimus with a flock leader copies the leader's response. Without a leader it
            // is territorial once the flock has three or more members; a flock of 2, or no flock,
            // gives SCARED.
            if (flock != null && flock.leader() != null) return flock.leader().response();
            return flock != null && flock.size() >= 3 ? PrehistoricProfile.Response.TERRITORIAL : PrehistoricProfile.Response.SCARED;
        }
        return super.response();
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide()) {
            if (flock != null) flock.tick();
            // Standing is cancelled on the server while the entity sleeps, has order() 2, carries
            // a rider or is in water.
            if (standing() && (isSleeping() || order() == 2 || isVehicle() || isInWater())) setStanding(false);
        }
        if (profile() == PrehistoricProfile.GALLIMIMUS) {
            // The step height is reset on every tick, so it drops back to 0.6 as soon as the
            // controlling rider leaves.
            getAttribute(Attributes.STEP_HEIGHT).setBaseValue(getControllingPassenger() != null ? 2.0D : 0.6D);
        }
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions d = super.getDefaultDimensions(pose);
        // The box only shrinks while sleeping. scale takes width then height, so a sleeping
        // Allosaurus is 1.3 times wider and half as tall.
        if (!isSleeping() && pose != Pose.SLEEPING) return d;

        return switch (profile()) {
            case ALLOSAURUS -> d.scale(1.3f, 0.5f);
            case ANKYLOSAURUS -> d.scale(1.0f, 0.7f);
            case BRACHIOSAURUS -> d.scale(1.2f, 0.5f);
            case DILOPHOSAURUS -> d.scale(1.0f, 0.5f);
            case DIPLODOCUS -> d.scale(1.0f, 0.6f);
            case TRICERATOPS -> d.scale(1.0f, 0.65f);
            default -> d;
        };
    }

    @Override
    public Item orderItem() {
        return switch (profile()) {
            // orElseThrow fails at call time if no item is registered under skull_stick.
            case ALLOSAURUS, MEGALANIA, TYRANNOSAURUS -> BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("skull_stick")).orElseThrow();
            case TRICERATOPS, DIPLODOCUS, BRACHIOSAURUS, STEGOSAURUS, DIMETRODON, PARASAUROLOPHUS, EDAPHOSAURUS, PACHYCEPHALOSAURUS, PACHYRHINOSAURUS, THERIZINOSAURUS, GALLIMIMUS -> Items.STICK;
            default -> Items.BONE;
        };
    }

    @Override
    public double targetScale() {
        return switch (profile()) {
            case TYRANNOSAURUS, ALLOSAURUS, POSTOSUCHUS -> 2.0D;
            case ORNITHOLESTES -> 1.5D;
            default -> super.targetScale();
        };
    }

    @Override
    public float genderScale() {
        // Only males of these two profiles get 1.15; everything else defers to the superclass.
        return male() && (profile() == PrehistoricProfile.MEGALANIA || profile() == PrehistoricProfile.PARASAUROLOPHUS) ? 1.15f : super.genderScale();
    }

    @Override
    public double getFluidJumpThreshold() {
        // For Edaphosaurus the threshold follows the box height, so a height of 2.0 gives 0.6.
        return profile() == PrehistoricProfile.EDAPHOSAURUS ? 0.3D * getBbHeight() : super.getFluidJumpThreshold();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity rider, EntityDimensions dimensions, float scale) {
        // Dilophosaurus seats riders 0.25 lower and Parasaurolophus 0.4 higher than the superclass
        // point.
        double extra = profile() == PrehistoricProfile.DILOPHOSAURUS ? -0.25D : profile() == PrehistoricProfile.PARASAUROLOPHUS ? 0.4D : 0.0D;
        return super.getPassengerAttachmentPoint(rider, dimensions, scale).add(0.0D, extra, 0.0D);
    }

    @Override
    protected float getSoundVolume() {
        return super.getSoundVolume() * (profile() == PrehistoricProfile.ALLOSAURUS ? 1.25f : 1.0f);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return profile() == PrehistoricProfile.TYRANNOSAURUS && isWeak() ? FossilsCreatures.sound("tyrannosaurus_weak") : super.getAmbientSound();
    }

    @Override
    public PrehistoricMotionData.Animation nextAttackAnimation(LivingEntity target) {
        PrehistoricMotionData motion = PrehistoricMotionData.of(level(), profile());
        // random.nextInt(2) + 1 picks attack_normal_1 or attack_normal_2 with equal chance.
        if (profile() == PrehistoricProfile.TYRANNOSAURUS) return motion.named("animation.tyrannosaurus.attack_normal_" + (random.nextInt(2) + 1));
        if (profile() == PrehistoricProfile.ANKYLOSAURUS) {
            // atan2 gives the direction to the target in degrees; subtracting 90 and then the body
            // yaw gives a wrapped offset in the range -180 to 180. With yBodyRot 0 and a target
            // due +X, the offset is -90, so the right-side swing plays. A null target uses -1,
            // which also picks right.
            double angle = target == null ? -1.0D : Mth.wrapDegrees((float) (Math.atan2(target.getZ() - getZ(), target.getX() - getX()) * 180.0D / Math.PI - 90.0D) - yBodyRot);
            return motion.named("animation.ankylosaurus.attack_strong_" + (angle < 0.0D ? "right" : "left"));
        }
        return super.nextAttackAnimation(target);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit && profile() == PrehistoricProfile.MEGALANIA && target instanceof LivingEntity living) {
            // The duration is in seconds: NORMAL gives 10, HARD 15, and any other difficulty 3.
            // Poison lasts seconds×20 ticks and slowness three times as long, so NORMAL gives 200
            // and 600 ticks.
            int seconds = switch (level.getDifficulty()) {
                case NORMAL -> 10;
                case HARD -> 15;
                default -> 3;
            };
            living.addEffect(new MobEffectInstance(MobEffects.POISON, seconds * 20), this);
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, seconds * 60), this);
        }
        return hit;
    }

    public boolean standing() {
        return entityData.get(STANDING);
    }

    public void setStanding(boolean value) {
        // The value is forced to false for any other profile, so STANDING can only ever be true on
        // a Parasaurolophus.
        entityData.set(STANDING, profile() == PrehistoricProfile.PARASAUROLOPHUS && value);
    }

    @Override
    protected RawAnimation specialMovementAnimation() {
        // stand_up plays once, and then stand loops until standing() turns false.
        return standing()
                ? RawAnimation.begin().thenPlay("animation.parasaurolophus.stand_up").thenLoop("animation.parasaurolophus.stand")
                : super.specialMovementAnimation();
    }

    @Override
    public void feedPoints(int points) {
        super.feedPoints(points);
        // Only a sheared Therizinosaurus counts positive points. The sum is taken in long and
        // capped at Integer.MAX_VALUE so it cannot overflow. For example, 95 plus 10 gives 105,
        // which reaches 100, so the counter restarts at 0 and the coat returns.
        if (profile() == PrehistoricProfile.THERIZINOSAURUS && entityData.get(SHEARED) && points > 0) {
            woolFood = (int) Math.min(Integer.MAX_VALUE, (long) woolFood + points);
            if (woolFood >= 100) {
                woolFood = 0;
                entityData.set(SHEARED, false);
            }
        }
    }

    public boolean readyForShearing() {
        return isAlive() && profile() == PrehistoricProfile.THERIZINOSAURUS && !young() && !entityData.get(SHEARED);
    }

    @Override
    public boolean tryShear(ServerLevel server, SoundSource source, ItemStack shears) {
        // The server, sound source and shears arguments are not used here; a successful shear only
        // sets the flag.
        if (!readyForShearing()) return false;
        entityData.set(SHEARED, true);
        return true;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (profile() == PrehistoricProfile.THERIZINOSAURUS && player.getItemInHand(hand).is(Items.SHEARS)) {
            // Young or already sheared animals get a feedback message before the shears are
            // touched.
            if (young() || entityData.get(SHEARED)) {
                return FossilsDinopedia.feedback(player, young() ? "Too young to shear." : "Already shorn; feeding restores the coat.");
            }
            // Shearing, the game event and the 1 point of damage to the shears in the hand's slot
            // all happen on the server only; the client goes straight to the feedback.
            if (level() instanceof ServerLevel server) {
                if (!tryShear(server, SoundSource.PLAYERS, player.getItemInHand(hand))) return InteractionResult.FAIL;
                gameEvent(GameEvent.SHEAR, player);
                player.getItemInHand(hand).hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            return FossilsDinopedia.feedback(player, "The original mod disables Therizinosaurus feather drops.");
        }
        return super.mobInteract(player, hand);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Each key is written only for its own profile. On reading, a missing key falls back to
        // false or 0.
        if (profile() == PrehistoricProfile.PARASAUROLOPHUS) out.putBoolean("Standing", standing());
        if (profile() == PrehistoricProfile.THERIZINOSAURUS) {
            out.putBoolean("Sheared", entityData.get(SHEARED));
            out.putInt("WoolRegenTicks", woolFood);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // setStanding applies the profile gate again, so a stray Standing key on another species
        // stays false.
        setStanding(in.getBooleanOr("Standing", false));
        entityData.set(SHEARED, in.getBooleanOr("Sheared", false));
        // Clamping to 0..99 means a loaded counter can never already sit at the 100 threshold; it
        // only resets in feedPoints().
        woolFood = Math.clamp(in.getIntOr("WoolRegenTicks", 0), 0, 99);
    }

    /**
     * The MOVE flag keeps standing exclusive with other movement goals. Each check once the
     * cooldown has passed has a 1 in 100 chance of starting. Standing ends when the entity is
     * ridden, wet or immobile, or on a 1 in reducedTickDelay(2000) roll.
     */
    private final class StandGoal extends Goal {
        private int cooldown;
        private StandGoal() { setFlags(EnumSet.of(Flag.MOVE)); }
        public boolean canUse() { return cooldown <= tickCount && !isInWater() && !isImmobile() && random.nextInt(100) == 0; }
        public boolean canContinueToUse() { return !isVehicle() && !isInWater() && !isImmobile() && random.nextInt(reducedTickDelay(2000)) != 0; }
        public void start() { cooldown = 0; setStanding(true); getNavigation().stop(); }
        /**
         * The next stand is delayed by (10 to 129)×20 ticks, that is 200 to 2580 ticks after
         * tickCount.
         */
        public void stop() { cooldown = tickCount + (random.nextInt(120) + 10) * 20; setStanding(false); }
    }
}
