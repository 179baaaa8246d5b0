/*
 * Runs the shared life cycle of tamable prehistoric creatures: growth, hunger, mood, orders,
 * sleep, wall climbing, riding, breeding, item interactions and GeckoLib animation. Species
 * numbers are looked up through profile().data(level()) on every call, so refreshSpeciesData tears
 * down and rebuilds goals, navigation and attributes when those numbers change. The server tick
 * advances life, hunger, mood and cooldowns, then hands off to the sleep system, block breaking
 * and the animated attack helper. Clients see growth, hunger, mood, order, sex, sleep, stunting,
 * fleeing, variant and climbing only through the synced data keys. Held items are matched by
 * registry key in mobInteract, and save data carries a schema marker so unmarked saves take the
 * migration path on load.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.garnotec.fossilsport.navigation.PrehistoricPathNavigation;
import net.garnotec.fossilsport.navigation.PrehistoricWallClimberNavigation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Subclasses supply profile() and may override the protected hooks (sleep system, life advance,
 * special goals and movement animation); GeoEntity drives the two animation controllers and
 * PlayerRideableJumping feeds charged jumps from a rider.
 */
public abstract class NativePrehistoricEntity extends TamableAnimal implements GeoEntity, PlayerRideableJumping {

    /**
     * Synced copy of lifeTicks for clients; the server writes it only every 20 ticks, so client
     * growth can lag by up to 19 ticks.
     */
    private static final EntityDataAccessor<Integer> GROWN = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> HUNGER = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> MOOD = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> ORDER = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> MALE = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> SLEEPING = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> STUNTED = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FLEEING = SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Variant id kept as a string; its meaning belongs to PrehistoricVariants, which reads and
     * writes it through variantId and setVariantId.
     */
    private static final EntityDataAccessor<String> VARIANT =
            SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> CLIMBING =
            SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Direction> CLIMBING_DIR =
            SynchedEntityData.defineId(NativePrehistoricEntity.class, EntityDataSerializers.DIRECTION);
    /**
     * Server-side count of ticks spent in the current climb; at 100 the climb ends and
     * climbingCooldown is set.
     */
    private int ticksClimbing;
    private int climbingCooldown;
    /**
     * climbTick eases between 0 and 5 on both sides, and previousClimbTick holds last tick's value
     * so a renderer can interpolate the two.
     */
    public int climbTick;
    public int previousClimbTick;
    /**
     * Last non-UP climbing side seen in synced data, so it still holds a wall side after
     * CLIMBING_DIR resets to UP.
     */
    public Direction previousClimbDirection = Direction.UP;
    /**
     * Built in a field initializer, which runs after the superclass constructor; code reachable
     * from that constructor must therefore treat these fields as possibly null.
     */
    public final PrehistoricVariants variants = new PrehistoricVariants(this);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public boolean canWallClimb() {
        return profileData().climbing == PrehistoricProfile.Climbing.ARTHROPOD;
    }

    public boolean isClimbing() {
        return entityData.get(CLIMBING);
    }

    public Direction climbingDirection() {
        return entityData.get(CLIMBING_DIR);
    }

    public int climbingCooldown() {
        return climbingCooldown;
    }

    public void stopClimbing() {
        entityData.set(CLIMBING, false);
        entityData.set(CLIMBING_DIR, Direction.UP);
    }

    @Override
    public boolean onClimbable() {
        return canWallClimb() && isClimbing();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) {
        if (canWallClimb()
                || profileData().moving == PrehistoricProfile.Moving.FLIGHT
                || profileData().moving == PrehistoricProfile.Moving.WALK_AND_GLIDE)
            return false;
        return super.causeFallDamage(fallDistance, damageModifier, source);
    }

    /**
     * Called every tick from tick(). The eased climbTick runs on both sides; the start and stop
     * decisions run only on the server and reach clients through CLIMBING and CLIMBING_DIR.
     */
    private void tickClimbing() {
        previousClimbTick = climbTick;
        // Steps climbTick toward 5 while climbing and toward 0 otherwise, one unit per tick, so a
        // full transition takes five ticks.
        climbTick = isClimbing() ? Math.min(5, climbTick + 1) : Math.max(0, climbTick - 1);
        if (level().isClientSide()) return;
        // A species that loses the climbing ability mid-climb is let down at once.
        if (!canWallClimb()) {
            if (isClimbing()) stopClimbing();
            return;
        }
        if (isClimbing()) {
            ticksClimbing++;
            // The climb is forced to end after 100 ticks or as soon as the block above the feet
            // position is solid, which ends a climb into a ceiling.
            boolean cooldown = ticksClimbing >= 100 || level().getBlockState(blockPosition().above()).isSolid();
            // A climb lasts only while the body still presses against a wall; losing horizontal
            // contact ends it without the long cooldown.
            if (horizontalCollision && !cooldown) {
                Direction direction = closestClimbingSide();
                entityData.set(CLIMBING_DIR, direction);
                // The body is turned to face the wall only when almost still, so a creature moving
                // along the wall keeps its own heading.
                if (getDeltaMovement().horizontalDistance() < 1.0E-5F) setYRot(direction.toYRot());
            } else {
                stopClimbing();
                ticksClimbing = 0;
                // A climb that ended by timeout or ceiling waits 900 ticks before another may
                // start; a climb that ended by leaving the wall may restart at once.
                if (cooldown) climbingCooldown = 900;
            }
        } else {
            // Starts a climb when the cooldown is spent and the creature is pushing into a wall,
            // but never while it wants to sleep or is asleep.
            if (climbingCooldown > 0) climbingCooldown--;
            if (climbingCooldown == 0 && horizontalCollision
                    && !sleepSystem.wantsToSleep() && !isSleeping()) {
                ticksClimbing = 0;
                entityData.set(CLIMBING, true);
            }
        }
    }

    /**
     * Picks the wall side the body most likely touches. The box is shifted so the bottom centre of
     * the occupied block is the origin; the block faces then sit at plus or minus 0.5, and the box
     * edge closest to 0.5 in absolute value wins. For example, with minX -0.3, maxX 0.48, minZ
     * -0.1 and maxZ 0.2, maxX is 0.02 from a face, so EAST is returned.
     */
    private Direction closestClimbingSide() {
        AABB box = getBoundingBox().move(Vec3.atBottomCenterOf(blockPosition()).scale(-1));
        Direction[] directions = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH};
        // Entries line up index by index with directions; ties keep the earlier entry, because the
        // comparison is strict.
        double[] maxima = {box.minX, box.maxX, box.minZ, box.maxZ};
        int best = 0;
        for (int index = 1; index < 4; index++) {
            if (Math.abs(Math.abs(maxima[index]) - 0.5D) < Math.abs(Math.abs(maxima[best]) - 0.5D)) best = index;
        }
        return directions[best];
    }

    public String variantId() {
        return entityData.get(VARIANT);
    }

    void setVariantId(String variantId) {
        entityData.set(VARIANT, variantId);
    }

    /**
     * Server-side age in ticks, the source of truth for growth; adult() and young() compare it
     * with the profile's adultTicks and teenTicks.
     */
    private int lifeTicks;
    private int matingCooldown;
    /**
     * Ticks until the next habitat mood check; reloaded with 3000 to 7999 ticks after each check.
     */
    private int moodCooldown = 100;
    /**
     * Counts toward the 1200-tick step at which one hunger point is lost.
     */
    private int hungerTicks;
    private int playingCooldown;
    private int fleeTicks;
    private boolean panicking;
    /**
     * The sleep system comes from the overridable createSleepSystem hook, which runs during field
     * initialization, before the subclass's own fields are set.
     */
    public final PrehistoricSleep sleepSystem = createSleepSystem();
    public final PrehistoricAnimatedAttack animatedAttack = new PrehistoricAnimatedAttack(this);
    private float jumpScale;
    private final FossilsMultipart multipart = new FossilsMultipart(this);
    private PrehistoricRiderAnchors.State riderPose;
    /**
     * Rider offset reported by the client renderer, used by getPassengerAttachmentPoint for up to
     * two ticks after renderedRiderTick.
     */
    private Vec3 renderedRiderOffset;
    /**
     * Starts at Integer.MIN_VALUE so the two-tick freshness check fails before any offset is
     * reported.
     */
    private int renderedRiderTick = Integer.MIN_VALUE;
    /**
     * The last triggered action animation, set only on the server by animate(Animation) and
     * exposed while the game time is before crossplayActionUntil.
     */
    private String crossplayAction = "";
    private long crossplayActionUntil;
    private long crossplayActionStarted;
    /**
     * Incremented for each triggered action and wrapped to 16 bits, so a reader can tell two plays
     * of the same animation apart.
     */
    private int crossplayActionSequence;
    /**
     * Cached movement animation for one role; a new pick is made when the role changes or
     * presentationMovementUntil passes.
     */
    private String presentationMovementRole = "";
    private String presentationMovement = "";
    private long presentationMovementUntil = Long.MIN_VALUE;

    public boolean isPanicking() { return panicking; }

    public void setPanicking(boolean value) { panicking = value; }

    protected PrehistoricSleep createSleepSystem() { return new PrehistoricSleep(this); }

    protected boolean canAdvanceLife() { return true; }

    public boolean canEatWhileMoving() { return true; }

    public final FossilsMultipart multipart() { return multipart; }

    /**
     * The multipart parts are cleared before removal; the null check covers a call made before the
     * field initializer has run.
     */
    @Override
    public void remove(Entity.RemovalReason reason) {
        if (multipart != null) multipart.clear();
        super.remove(reason);
    }

    /**
     * Part sizes follow the body size. The null check covers calls that come from the superclass
     * constructor, which runs before multipart is assigned.
     */
    @Override
    public void refreshDimensions() {
        super.refreshDimensions();
        if (multipart != null) multipart.refreshDimensions();
    }

    public abstract PrehistoricProfile profile();

    /**
     * Looked up on each call rather than cached, so a change to the level's species data takes
     * effect on the next read.
     */
    public final PrehistoricProfile.Values profileData() {
        return profile().data(level());
    }

    /**
     * Re-applies species data to a living entity. On the server it drops every goal, target and
     * in-flight action, rebuilds goals and (for the two base navigation types) navigation, then
     * re-derives attributes, health, hunger, age and riding state. Clients only resize.
     */
    public void refreshSpeciesData() {
        if (level().isClientSide()) {
            refreshDimensions();
            return;
        }
        // Health is saved first because attribute updates can change max health; it is restored
        // below, clamped to the new maximum.
        float health = getHealth();
        animatedAttack.cancel();
        setTarget(null);
        getNavigation().stop();
        if (this instanceof NativeLeapingEntity leaper) leaper.stopLeap();
        if (this instanceof NativeSwimmingEntity swimmer) swimmer.stopGrab();
        // Goals are copied to a list before removal, since removing from the live goal set while
        // streaming over it would fail with a concurrent modification.
        goalSelector.getAvailableGoals().stream()
                .toList()
                .forEach(goal -> goalSelector.removeGoal(goal.getGoal()));
        targetSelector.getAvailableGoals().stream()
                .toList()
                .forEach(goal -> targetSelector.removeGoal(goal.getGoal()));
        // Only the exact base navigation classes are replaced, so that canWallClimb picks the
        // right kind again; a subclass with its own navigation type keeps it.
        if (navigation.getClass() == PrehistoricPathNavigation.class
                || navigation.getClass() == PrehistoricWallClimberNavigation.class) {
            navigation = createNavigation(level());
        }
        if (!canWallClimb()) stopClimbing();
        registerGoals();
        restoreSpecialGoalsAfterReload();
        // Passing false skips the heal-on-growth step, so a larger max health from new data does
        // not top health up.
        updateAbilities(false);
        setHealth(Math.min(health, getMaxHealth()));
        // Writing hunger back through setHunger re-clamps it to a possibly smaller maxHunger.
        setHunger(hunger());
        // Vanilla age stays negative (a baby) until lifeTicks reaches teenTicks, then stays 0; for
        // example teenTicks 48000 and lifeTicks 10000 give age -38000.
        super.setAge(Math.min(0, lifeTicks - profileData().teenTicks));
        if (!profileData().rideable && isVehicle()) ejectPassengers();
        refreshDimensions();
    }

    protected void restoreSpecialGoalsAfterReload() {}
    public PrehistoricProfile.Response response() { return profileData().response; }
    public boolean scared() { return response() == PrehistoricProfile.Response.SCARED; }
    public double targetScale() { return 1.0; }
    /**
     * Weak means a gem-tamed species that is adult, still wild and under 8 health; weak creatures
     * are held still, shown asleep and can take a scarab gem.
     */
    public boolean isWeak() {
        return (profileData().taming == PrehistoricProfile.Taming.GEM
                || profileData().taming == PrehistoricProfile.Taming.AQUATIC_GEM)
                && adult() && !isTame() && getHealth() < 8.0F;
    }

    /**
     * New instances start fully adult with half of maxHunger and a random sex. cultivation or
     * breeding then calls applyCultivationAge to reset them to age 0.
     */
    protected NativePrehistoricEntity(EntityType<? extends NativePrehistoricEntity> type, Level level) {
        super(type, level);
        lifeTicks = profileData().adultTicks;
        entityData.set(GROWN, lifeTicks);
        entityData.set(HUNGER, profileData().maxHunger / 2);
        entityData.set(MALE, random.nextBoolean());
        // Sets attributes for the adult age above; health is then forced to the new maximum.
        updateAbilities();
        setHealth(getMaxHealth());
        setPersistenceRequired();
        moveControl = new PrehistoricMoveControl(this);
        // Head look is frozen while wall-climbing, so the climb code keeps control of facing.
        lookControl = new LookControl(this) {
            @Override public void tick() {
                if (!canWallClimb() || !isClimbing()) super.tick();
            }
        };
        // Mating and play both start locked for 6000 to 11999 ticks.
        matingCooldown = 6000 + random.nextInt(6000);
        playingCooldown = 6000 + random.nextInt(6000);
    }

    /**
     * Baseline attributes only; updateAbilities overwrites health, damage, speed, armor and
     * knockback resistance from the profile by growth.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.2D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.ARMOR, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D)
                .add(Attributes.FLYING_SPEED, 0.4F);
    }

    /**
     * Variant selection runs after vanilla spawn setup, through variants.loaded().
     */
    @Override public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, data);
        variants.loaded();
        return result;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GROWN, 0);
        builder.define(HUNGER, 0);
        builder.define(MOOD, 0);
        builder.define(ORDER, 0);
        builder.define(MALE, false);
        builder.define(SLEEPING, false);
        builder.define(STUNTED, false);
        builder.define(FLEEING, false);
        builder.define(VARIANT, "");
        builder.define(CLIMBING, false);
        builder.define(CLIMBING_DIR, Direction.UP);
    }

    /**
     * The server answers from the live counter; clients can only see the synced copy.
     */
    public int lifeTicks() { return level().isClientSide() ? entityData.get(GROWN) : lifeTicks; }
    public int hunger() { return entityData.get(HUNGER); }
    /**
     * Hunger is always kept within 0 to maxHunger.
     */
    public void setHunger(int value) { entityData.set(HUNGER, Mth.clamp(value, 0, profileData().maxHunger)); }
    /**
     * The sum is taken in long, so a very large points value cannot overflow int before the clamp;
     * for example hunger 90 plus 50 with maxHunger 100 stores 100.
     */
    public void feedPoints(int points) { setHunger(Math.clamp((long) hunger() + points, 0, profileData().maxHunger)); }
    public int mood() { return entityData.get(MOOD); }
    public void setMood(int value) { entityData.set(MOOD, Mth.clamp(value, -100, 100)); }
    public int playingCooldown() { return playingCooldown; }
    public void setPlayingCooldown(int ticks) { playingCooldown = Math.max(0, ticks); }
    /**
     * Applies a toy: fails on the client, when dead, while play is on cooldown or for a
     * non-positive bonus. Otherwise it raises mood, sets a 600 to 1199 tick cooldown and shows
     * happy particles.
     */
    public boolean useToy(int bonus) {
        if (level().isClientSide() || !isAlive() || playingCooldown > 0 || bonus <= 0) return false;
        setMood(mood() + bonus);
        playingCooldown = 600 + random.nextInt(600);
        ((ServerLevel) level()).sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + getBbHeight(), getZ(),
                7, getBbWidth() / 2.0D, 0.2D, getBbWidth() / 2.0D, 0.02D);
        return true;
    }
    public boolean male() { return entityData.get(MALE); }
    public void setMale(boolean isMale) { entityData.set(MALE, isMale); refreshDimensions(); }
    public int order() { return entityData.get(ORDER); }
    /**
     * Orders are 0 wander, 1 follow and 2 stay. Stay sits, any non-wander order drops the target
     * and follow wakes the creature; the navigation stop keeps an old path from running on.
     */
    public void setOrder(int order) {
        entityData.set(ORDER, Mth.clamp(order, 0, 2));
        setOrderedToSit(order == 2);
        setInSittingPose(order == 2);
        getNavigation().stop();
        if (order != 0) setTarget(null);
        if (order == 1) setSleeping(false);
    }
    /**
     * Growth stages: young under teenTicks, adult from adultTicks, and between them neither.
     */
    public boolean adult() { return lifeTicks() >= profileData().adultTicks; }
    public boolean young() { return lifeTicks() < profileData().teenTicks; }
    public boolean swimmingFamily() { return false; }
    @Override public int getAmbientSoundInterval() { return 200; }
    /**
     * Babies use a reduced share of the normal volume, while every non-baby uses a fixed 0.5.
     */
    @Override protected float getSoundVolume() { return isBaby() ? super.getSoundVolume() * 0.375F : 0.5F; }
    /**
     * XP is whole days of age, capped at the adult age in days, times a species factor. For
     * example, width 2, a non-herbivore with a basic attack and no gem taming gives 6*2*2*1*1 =
     * 24; 50000 life ticks count as 2 days, so 48 XP. Anything under one day old yields 0.
     */
    @Override protected int getBaseExperienceReward(ServerLevel level) {
        float base = 6F * getBbWidth() * (profileData().diet == PrehistoricDiet.HERBIVORE ? 1 : 2)
                * (profileData().taming == PrehistoricProfile.Taming.GEM ? 2 : 1)
                * (profileData().attack == PrehistoricProfile.Attack.BASIC ? 1.0F : 1.25F);
        return Mth.floor(Math.min(profileData().adultTicks / 24000, lifeTicks() / 24000) * base);
    }
    @Override protected PathNavigation createNavigation(Level level) {
        return canWallClimb()
                ? new PrehistoricWallClimberNavigation(this, level)
                : new PrehistoricPathNavigation(this, level);
    }

    /**
     * Hungry below 75 percent of maxHunger and starving below 25 percent; for maxHunger 100,
     * hunger 74 is hungry and 24 is starving.
     */
    public boolean hungry() { return hunger() < profileData().maxHunger * 0.75F; }
    public boolean stunted() { return entityData.get(STUNTED); }
    public void setStunted(boolean stunted) { entityData.set(STUNTED, stunted); }
    public int moodCheckCooldown() { return moodCooldown; }
    public void setMoodCheckCooldown(int ticks) { moodCooldown = Math.max(0, ticks); }
    public boolean isFleeing() { return entityData.get(FLEEING); }
    /**
     * Starting to flee drops the current target; stopping resets the flee timer.
     */
    public void setFleeing(boolean fleeing) { entityData.set(FLEEING, fleeing); if (!fleeing) fleeTicks = 0; else setTarget(null); }
    /**
     * Flee time grows with the threat's size and shrinks with this creature's own. The ternary
     * covers the whole subtraction: no attacker gives 100 ticks. A threat 3 wide gives int(1.5*95)
     * = 142, and a self width of 1 or more subtracts 25, so 117 ticks.
     */
    public int fleeingDuration() {
        LivingEntity threat = getLastHurtByMob();
        return threat == null ? 100 : (int) (Math.max(threat.getBbWidth() / 2F, 1F) * 95F)
                - (int) (Math.min(getBbWidth() / 2D, 0.5D) * 50D);
    }
    public boolean starving() { return hunger() < profileData().maxHunger * 0.25F; }
    public int matingCooldown() { return matingCooldown; }
    public void setMatingCooldown(int ticks) { matingCooldown = Math.max(0, ticks); }
    /**
     * Central age setter: clamps at 0 and updates vanilla age, the synced copy, attributes and
     * hitbox together, so none of them lag behind the counter.
     */
    public void setLifeTicks(int ticks) { lifeTicks = Math.max(0, ticks); super.setAge(Math.min(0, lifeTicks - profileData().teenTicks)); entityData.set(GROWN, lifeTicks); updateAbilities(); refreshDimensions(); }
    /**
     * Puts the creature at age 0 with half hunger, full health and play available at once.
     */
    public void applyCultivationAge() { setLifeTicks(0); setHunger(profileData().maxHunger / 2); setHealth(getMaxHealth()); playingCooldown = 0; }
    public void assignOwner(Player player) { if (getOwnerReference() == null) tame(player); }
    public boolean canAgeUp() { return false; }
    /**
     * Scale interpolates from minScale to maxScale by growth fraction, then applies the sex
     * factor. For example, half grown with min 0.5 and max 2 gives 1.25, and a male TITANIS gives
     * 1.5.
     */
    @Override public float getAgeScale() {
        float growth = Mth.clamp((float) lifeTicks() / profileData().adultTicks, 0F, 1F);
        return Mth.lerp(growth, profileData().minScale, profileData().maxScale) * genderScale();
    }
    public float genderScale() {
        if (!male()) return 1F;
        return switch (profile()) {
            case TITANIS, KELENKEN, PHORUSRHACOS -> 1.2F;
            case DODO -> 1.25F;
            default -> 1F;
        };
    }

    public PrehistoricFlock flock() { return null; }
    public boolean sleepingTexture() { return isSleeping() || isWeak(); }
    protected RawAnimation specialMovementAnimation() { return null; }
    /**
     * Picks uniformly among the species' attack animations, whatever the target; choices.get fails
     * if the species defines none.
     */
    public PrehistoricMotionData.Animation nextAttackAnimation(LivingEntity target) {
        List<PrehistoricMotionData.Animation> choices = PrehistoricMotionData.of(level(), profile()).animations("attack");
        return choices.get(random.nextInt(choices.size()));
    }
    public Item orderItem() {
        return switch (profile()) {
            case PSITTACOSAURUS, DODO, DRYOSAURUS, PROTOCERATOPS -> Items.STICK;
            default -> Items.BONE;
        };
    }

    /**
     * Several species share another species' sound set; all others use their own profile id as the
     * sound prefix.
     */
    private String soundSpecies() {
        return switch (profile()) {
            case PHORUSRHACOS, KELENKEN, TITANIS, GASTORNIS -> "terror_bird";
            case PROTOCERATOPS, PSITTACOSAURUS -> "dryosaurus";
            case POSTOSUCHUS -> "megalania";
            case PACHYRHINOSAURUS -> "pachycephalosaurus";
            case DIMETRODON -> "edaphosaurus";
            default -> profile().id;
        };
    }

    private void updateAbilities() { updateAbilities(true); }

    /**
     * Recomputes stat attributes from the profile at the current growth fraction, capped at 1.
     * When healGrowth is true, any rise in max health is added to current health, so growing never
     * leaves a fresh wound.
     */
    private void updateAbilities(boolean healGrowth) {
        double growth = Math.min(1D, lifeTicks / (double) profileData().adultTicks);
        float previousHealth = getMaxHealth();
        // Health and damage are rounded to whole numbers, while speed, armor and knockback
        // resistance keep fractions.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(Math.round(profileData().attribute("health", growth)));
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.round(profileData().attribute("damage", growth)));
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(profileData().movementSpeed(growth, false));
        getAttribute(Attributes.ARMOR).setBaseValue(profileData().attribute("armor", growth));
        getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(profileData().attribute("knockBackResistance", growth));
        if (healGrowth && getMaxHealth() > previousHealth) heal(getMaxHealth() - previousHealth);
    }

    /**
     * Lower numbers win. The priority 0 goal holds the creature still, and panic and float come
     * before attacking, mating, eating, play, following and wandering.
     */
    @Override protected void registerGoals() {
        // Claims move, jump and look while asleep, weak, ordered to stay or ridden, so lower goals
        // cannot move the body; it stops navigation each tick in case a path was already set.
        goalSelector.addGoal(0, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK)); }
            public boolean canUse() { return isSleeping() || isWeak() || order() == 2 || isVehicle(); }
            public void tick() { getNavigation().stop(); }
        });
        goalSelector.addGoal(1, new PrehistoricPanicGoal(this, profileData().sprintModifier()));
        goalSelector.addGoal(2, new FloatGoal(this));
        if (profileData().attack != PrehistoricProfile.Attack.NONE) {
            // Jump attackers sit one priority higher than other attack styles.
            goalSelector.addGoal(profileData().attack == PrehistoricProfile.Attack.JUMP ? 5 : 6,
                    new PrehistoricGoals.Attack(this));
        }
        // Scared species never take up a fight on the owner's behalf.
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this) {
            @Override public boolean canUse() { return !scared() && super.canUse(); }
        });
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this) {
            @Override public boolean canUse() { return !scared() && super.canUse(); }
        });
        targetSelector.addGoal(3, new PrehistoricRetaliationGoal(this));
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, NativeLaserPoint.class, true));
        targetSelector.addGoal(5, new PrehistoricGoals.Hunt(this));
        goalSelector.addGoal(12, new PrehistoricGoals.Mate(this));
        if (profile() == PrehistoricProfile.DRYOSAURUS) {
            goalSelector.addGoal(3, new PrehistoricFleeGoal(this));
        }
        goalSelector.addGoal(15, new PrehistoricGoals.Feed(this));
        goalSelector.addGoal(16, new PrehistoricGoals.Forage(this));
        goalSelector.addGoal(17, new PrehistoricGrazing(this));
        goalSelector.addGoal(18, new PrehistoricPlayGoal(this));
        goalSelector.addGoal(20, new PrehistoricFollowOwnerGoal(this,
                profileData().sprintModifier(), 7.0F, 2.0F, false));
        goalSelector.addGoal(21, new PrehistoricWanderGoal(this, 1.0D));
        goalSelector.addGoal(25, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(26, new RandomLookAroundGoal(this));
    }

    /**
     * Runs on both sides: rider caches are cleared when nobody rides, and parts and climbing
     * update. Everything after the client and death check is server-only bookkeeping.
     */
    @Override public void tick() {
        super.tick();
        if (!isVehicle()) {
            riderPose = null;
            renderedRiderOffset = null;
        }
        multipart.tick();
        tickClimbing();
        if (level().isClientSide() || !isAlive()) return;
        // Stunted creatures and subclasses that veto life advance stop aging but keep every other
        // tick effect.
        if (!entityData.get(STUNTED) && canAdvanceLife()) {
            lifeTicks++;
            super.setAge(Math.min(0, lifeTicks - profileData().teenTicks));
            // Syncing and attribute updates run every 20 ticks to limit network and attribute
            // churn.
            if (lifeTicks % 20 == 0) {
                entityData.set(GROWN, lifeTicks);
                updateAbilities();
            }
        }
        if (matingCooldown > 0) matingCooldown--;
        if (playingCooldown > 0) playingCooldown--;
        // The pre-increment counts this tick before the comparison with the current flee duration.
        if (isFleeing() && ++fleeTicks > fleeingDuration()) setFleeing(false);
        // One hunger point is lost every 1200 ticks when hunger is enabled. A creature with AI
        // turned off is instead refilled and healed at each step.
        if (++hungerTicks >= 1200) {
            hungerTicks = 0;
            if (FossilsCareConfig.get(level()).enableHunger() && hunger() > 0) {
                if (!isNoAi()) setHunger(hunger() - 1);
                else {
                    setHunger(profileData().maxHunger);
                    setHealth(getMaxHealth());
                }
            }
        }
        if (FossilsCareConfig.get(level()).healingDinos() && random.nextInt(500) == 0) heal(1F);
        // At zero hunger, 1 damage every 40 ticks. If starvation is off, damage stops at half of
        // max health; if on, it can kill.
        if (hunger() == 0 && tickCount % 40 == 0) {
            float floor = FossilsCareConfig.get(level()).enableStarvation() ? 0F : getMaxHealth() / 2F;
            if (getHealth() > floor) hurtServer((ServerLevel) level(), damageSources().starve(), 1F);
        }
        // Starvation caps mood at -50 from above but never raises it.
        if (starving() && mood() > -50) setMood(-50);
        // Mood is rechecked against the habitat at random 3000 to 7999 tick intervals.
        if (--moodCooldown <= 0) {
            PrehistoricHabitat.checkMood(this);
            moodCooldown = 3000 + random.nextInt(5000);
        }
        sleepSystem.tick();
        PrehistoricBlockBreaking.tick(this);
        animatedAttack.tick();
    }

    public boolean isSleeping() { return entityData.get(SLEEPING); }
    /**
     * Goes through the sleep system when it exists. During field initialization, before it is set,
     * the synced flag is written directly.
     */
    public void setSleeping(boolean sleeping) {
        if (sleepSystem == null) updateSleepState(sleeping);
        else sleepSystem.setSleeping(sleeping);
    }
    /**
     * Hitbox is refreshed because sleeping changes dimensions.
     */
    void updateSleepState(boolean sleeping) { entityData.set(SLEEPING, sleeping); refreshDimensions(); }
    @Override protected boolean isImmobile() { return super.isImmobile() || isWeak() || isSleeping() || order() == 2; }
    @Override public boolean removeWhenFarAway(double distance) { return false; }
    @Override public boolean isFood(ItemStack stack) { return FossilsFood.dietPoints(level(), stack, profileData().diet) > 0; }
    /**
     * Both partners must be distinct instances of the same type and of opposite sex, adult, in a
     * mood above 50, off mating cooldown and not starving, with breeding enabled in the care
     * config.
     */
    public boolean canMate(Animal other) {
        return FossilsCareConfig.get(level()).breedingDinos() && other instanceof NativePrehistoricEntity partner
                && partner != this && partner.getType() == getType()
                && male() != partner.male() && adult() && partner.adult() && mood() > 50
                && partner.mood() > 50 && matingCooldown == 0 && partner.matingCooldown == 0
                && !starving() && !partner.starving();
    }
    /**
     * A bred child is created fresh for this profile's species and reset to cultivation age; a
     * non-prehistoric partner or a failed create gives null.
     */
    @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        if (!(other instanceof NativePrehistoricEntity)) return null;
        var entity = FossilsNativeEntities.create(FossilSpecies.find(profile().id), level, EntitySpawnReason.BREEDING);
        if (entity instanceof NativePrehistoricEntity child) {
            child.applyCultivationAge();
            return child;
        }
        return null;
    }

    /**
     * Only the female side produces offspring, choosing the form by revival route: a bird egg
     * item, an immediate hatch, an egg entity or an egg item. Targets and cooldowns change only if
     * that step succeeded.
     */
    public boolean layEgg(NativePrehistoricEntity mate) {
        if (level().isClientSide() || !canMate(mate) || male()) return false;
        FossilSpecies species = FossilSpecies.find(profile().id);
        FossilsRevival.Route route = FossilsRevival.route(species);
        boolean success;
        if (route == FossilsRevival.Route.BIRD) {
            success = level().addFreshEntity(new ItemEntity(level(),
                    getX(), getY(), getZ(), new ItemStack(FossilsRevival.ordinaryBirdEgg(species))));
        } else if (route == FossilsRevival.Route.EMBRYO) {
            success = FossilsRevival.hatch(species, (ServerLevel) level(), position(), null, false) != null;
        } else if (route == FossilsRevival.Route.INCUBATING && !FossilsCareConfig.get(level()).eggsLikeChickens()) {
            var virtualEgg = FossilsCreatures.DINOSAUR_EGG.create(level(), EntitySpawnReason.BREEDING);
            if (virtualEgg == null) return false;
            virtualEgg.setSpecies(species);
            virtualEgg.setGolden(FossilsAdvancements.rollGolden(getOwner(), random));
            virtualEgg.snapTo(getX(), getY(), getZ(), getYRot(), 0);
            success = level().addFreshEntity(virtualEgg);
        } else {
            success = level().addFreshEntity(new ItemEntity(level(),
                    getX(), getY(), getZ(), new ItemStack(FossilsRegistry.egg(species))));
        }
        if (!success) return false;
        setTarget(null);
        mate.setTarget(null);
        var today = LocalDate.now();
        // A mating tune plays on a 1-in-100 roll or on one fixed calendar day each year.
        if (random.nextInt(100) == 0 || (today.getMonthValue() == 4 && today.getDayOfMonth() == 1)) {
            playSound(FossilsCreatures.sound("music_mating"), 1F, 1F);
        }
        // The female waits 24000 to 35999 ticks, the mate 6000 to 11999.
        matingCooldown = 24000 + random.nextInt(12000);
        mate.matingCooldown = 6000 + random.nextInt(6000);
        return true;
    }
    /**
     * Routes by held item: dinopedia, scarab gems, chicken essence, stunted essence, food, the
     * species' order item, then the whip. Each branch returns, and any other item passes to
     * vanilla handling.
     */
    @Override public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Items are matched by their registry key string, so these branches respond only to the
        // exact ids written below.
        String item = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
        if (item.equals("fossil:dinopedia")) { FossilsDinopedia.open(this, player); return InteractionResult.SUCCESS; }

        if (item.equals("fossil:scarab_gem") || item.equals("fossil:scarab_gem_aquatic")) {
            // The gem must match the species' taming style, and the target must be wild and
            // weakened; each refusal gives a reason.
            boolean correct = (profileData().taming == PrehistoricProfile.Taming.GEM
                    && item.equals("fossil:scarab_gem"))
                    || (profileData().taming == PrehistoricProfile.Taming.AQUATIC_GEM
                    && item.equals("fossil:scarab_gem_aquatic"));
            if (!correct) return FossilsDinopedia.feedback(player, "This species does not use that scarab gem.");
            if (isTame()) return FossilsDinopedia.feedback(player, "This creature is already tamed.");
            if (!isWeak()) return FossilsDinopedia.feedback(player,
                    adult() ? "It must be weakened below 8 health first."
                            : "Only adults can be tamed with a scarab gem.");
            // Only the server applies taming; the client still returns SUCCESS so the hand swings.
            if (level() instanceof ServerLevel server) {
                heal(200F);
                setMood(100);
                feedPoints(500);
                getNavigation().stop();
                setTarget(null);
                setLastHurtByMob(null);
                tame(player);
                // One gem is removed by writing back a shrunk copy of the stack, and the menu is
                // pushed so the client inventory updates.
                ItemStack remainder = held.copy();
                remainder.shrink(1);
                player.setItemInHand(hand, remainder);
                player.inventoryMenu.broadcastChanges();
                FossilsAdvancements.SCARAB_TAME.trigger((ServerPlayer) player);
                server.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, getX(),
                        getY() + getBbHeight() / 2D, getZ(), 30, getBbWidth() / 2D,
                        getBbHeight() / 2D, getBbWidth() / 2D, 0.1D);
            }
            return InteractionResult.SUCCESS;
        }
        // Chicken essence jumps age to the next full day boundary. For example 30000 life ticks
        // become 48000, and exactly 24000 also becomes 48000. The long math with an
        // Integer.MAX_VALUE cap keeps very large ages from overflowing.
        if (item.equals("fossil:essence_chicken")) {
            if (profileData().taming == PrehistoricProfile.Taming.GEM
                    || profileData().taming == PrehistoricProfile.Taming.AQUATIC_GEM) {
                return FossilsDinopedia.feedback(player, "This species cannot grow using Chicken Essence.");
            }
            if (adult()) return FossilsDinopedia.feedback(player,
                    "Already fully grown. Chicken Essence only helps young creatures.");
            if (stunted()) return FossilsDinopedia.feedback(player, "Growth is stopped by Stunted Essence.");
            if (starving()) return FossilsDinopedia.feedback(player, "Too hungry to grow. Feed this creature first.");
            if (level().isClientSide()) return InteractionResult.SUCCESS;
            if (!FossilsInventory.consumeWithRemainder(player, hand, held,
                    new ItemStack(Items.GLASS_BOTTLE))) return InteractionResult.FAIL;
            setLifeTicks((int) Math.min(Integer.MAX_VALUE, (lifeTicks / 24000L + 1L) * 24000L));
            // Growth spends food: hunger becomes a random value from 1 to the current hunger, or 1
            // when hunger was 0.
            setHunger(1 + random.nextInt(Math.max(1, hunger())));
            ((ServerLevel) level()).sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(),
                    getY() + getBbHeight() / 2D, getZ(), 15, getBbWidth() / 2D,
                    getBbHeight() / 2D, getBbWidth() / 2D, 0.02D);
            return InteractionResult.SUCCESS;
        }
        // Stunted essence sets the flag that tick() checks before advancing life, adds 20 hunger
        // points, heals fully and uses up one item.
        if (item.equals("fossil:essence_stunted")) {
            if (stunted()) return FossilsDinopedia.feedback(player, "Natural growth is already stopped.");
            if (!(level() instanceof ServerLevel server)) return InteractionResult.SUCCESS;
            setStunted(true);
            feedPoints(20);
            setHealth(getMaxHealth());
            ItemStack remainder = held.copy();
            remainder.shrink(1);
            player.setItemInHand(hand, remainder);
            player.inventoryMenu.broadcastChanges();
            playSound(SoundEvents.ZOMBIE_VILLAGER_CURE, getSoundVolume(), getVoicePitch());
            List<ItemStack> items = List.of(
                    held.copyWithCount(1),
                    new ItemStack(Items.POISONOUS_POTATO),
                    new ItemStack(Items.EGG)
            );
            for (ItemStack particleItem : items) {
                server.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, particleItem.getItem()), getX(),
                        getY() + getBbHeight() / 2D, getZ(), particleItem.is(Items.EGG) ? 15 : 30,
                        getBbWidth() / 2D, getBbHeight() / 2D, getBbWidth() / 2D, 0.05D);
            }
            return InteractionResult.SUCCESS;
        }

        // Feeding. points is 0 when the item does not suit this diet.
        int points = FossilsFood.dietPoints(level(), held, profileData().diet);
        if (points > 0 && !canEatWhileMoving()) {
            return FossilsDinopedia.feedback(player, "Let this creature land before feeding it.");
        }
        // Feeding is allowed when hunger is below max, when healing is enabled and health is
        // short, or for a wild species that tames through feeding even when full.
        boolean hungerFeeding = hunger() < profileData().maxHunger
                || FossilsCareConfig.get(level()).healingDinos() && getHealth() < getMaxHealth();
        boolean canFeed = hungerFeeding || !isTame() && profileData().feedingTame;
        if (points > 0 && !canFeed) return FossilsDinopedia.feedback(player, "This creature is full and healthy.");
        // An item that is food, or fits any diet type, but gives no points to this diet earns the
        // diet's refusal message rather than falling through.
        if (points == 0 && (held.has(DataComponents.FOOD) || Arrays.stream(FossilsFood.Type.values())
                .anyMatch(type -> FossilsFood.dietPoints(level(), held, type) > 0))) {
            return FossilsDinopedia.feedback(player, profileData().diet.refusal());
        }
        if (points > 0 && canFeed) {
            if (!level().isClientSide()) {
                feedPoints(points);
                if (FossilsCareConfig.get(level()).healingDinos()) heal(3F);
                setMood(mood() + 5);
                animate("eat");
                FossilsInventory.consumeHeld(player, hand, held, 1);
                // A wild feeding-tame species has a 1 in 10 chance to tame per feed, and the tame
                // result is broadcast to clients as entity event 7.
                if (!isTame() && profileData().feedingTame && random.nextInt(10) == 1) {
                    tame(player);
                    level().broadcastEntityEvent(this, (byte) 7);
                }
            }
            return InteractionResult.SUCCESS;
        }

        Item commandItem = orderItem();
        // The order item cycles wander, follow and stay for the owner, but not while the owner is
        // riding something.
        if (held.is(commandItem)) {
            if (!level().isClientSide()) {
                if (!isOwnedBy(player) || player.isPassenger()) {
                    ((ServerPlayer) player).sendSystemMessage(
                            Component.literal(isTame()
                            ? "Only the owner can give orders." : "This creature is not tamed."), true);
                } else {
                    // The label array is indexed by the new order, so it names the order just set.
                    setOrder((order() + 1) % 3);
                    ((ServerPlayer) player).sendSystemMessage(
                            Component.literal(getName().getString() + ": "
                            + new String[]{"Wander", "Follow", "Stay"}[order()]), true);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // The whip tames wild whip-tameable adults by chance and mounts tame rideable ones for
        // their owner; the checks above it reject each case that cannot proceed, with a reason.
        if (item.equals("fossil:whip")) {
            if (profileData().taming == PrehistoricProfile.Taming.NONE) {
                return FossilsDinopedia.feedback(player, "This species cannot be tamed or ridden.");
            }
            if (!adult()) return FossilsDinopedia.feedback(player, "Too young for the whip. Wait until adulthood.");
            if (!isTame() && (!FossilsCareConfig.get(level()).whipToTameDino()
                    || profileData().taming == PrehistoricProfile.Taming.GEM
                    || profileData().taming == PrehistoricProfile.Taming.AQUATIC_GEM)) {
                return FossilsDinopedia.feedback(player, "This creature cannot be tamed with a whip.");
            }
            if (isOwnedBy(player) && !profileData().rideable) {
                return FossilsDinopedia.feedback(player, "This species cannot be ridden.");
            }
            if (isOwnedBy(player) && isVehicle()) {
                return FossilsDinopedia.feedback(player, "This creature already has a rider.");
            }
            if (!level().isClientSide()) {
                // Each whip use on a wild creature costs 5 mood, and a 1 in 5 roll tames it at a
                // further 25 mood cost.
                if (!isTame()) {
                    setMood(mood() - 5);
                    if (random.nextInt(5) == 0) {
                        tame(player);
                        setMood(mood() - 25);
                        level().broadcastEntityEvent(this, (byte) 7);
                    }
                } else if (isOwnedBy(player) && profileData().rideable && !isVehicle()) {
                    setOrder(0);
                    setSleeping(false);
                    player.startRiding(this);
                } else if (!isOwnedBy(player)) {
                    ((ServerPlayer) player).sendSystemMessage(
                            Component.literal("Only the owner can ride this creature."),
                            true);
                }
            }
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }
    public String status() {
        return getName().getString() + " · " + (male() ? "Male" : "Female") + " · Age "
                + lifeTicks() / 24000 + "/" + profileData().adultTicks / 24000 + " days · Hunger " + hunger()
                + "/" + profileData().maxHunger + " · Mood " + mood() + " · " + (isTame() ? "Tamed" : "Wild");
    }

    /**
     * Suffocation in walls is ignored entirely. After a hit lands, the code reacts to it: trust
     * loss, waking, mood loss and fleeing.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (source == damageSources().inWall()) return false;
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt) {
            if (getLastHurtByMob() instanceof Player owner) {
                // An owner who hits a creature whose mood is above -100 but no higher than -50
                // loses ownership, and the order resets to wander.
                if (isOwnedBy(owner) && mood() > -100 && mood() <= -50) {
                    setOwnerReference(null); setTame(false, true); setOrder(0); setMood(mood() - 15);
                    ((ServerPlayer) owner).sendSystemMessage(Component.literal(getName().getString() + " no longer trusts you."), true);
                }
            }
            if (amount > 0) setSleeping(false);
            if (source.getEntity() != null) setMood(mood() - 5);
            // Against another prehistoric attacker: at or below half health the creature flees
            // only if its damage is under 80 percent of the attacker's, and otherwise stops
            // fleeing. Above half health it starts fleeing when under 50 percent.
            if (source.getEntity() instanceof NativePrehistoricEntity attacker) {
                double selfDamage = getAttributeValue(Attributes.ATTACK_DAMAGE);
                double attackerDamage = attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
                if (getHealth() <= getMaxHealth() / 2F) setFleeing(selfDamage < attackerDamage * 0.8D);
                else if (selfDamage < attackerDamage * 0.5D) setFleeing(true);
            }
        }
        return hurt;
    }

    /**
     * Never attacks while scared, its own type, its owner, or a tamable animal with the same owner
     * reference; everything else goes through vanilla rules.
     */
    @Override public boolean canAttack(LivingEntity target) {
        return !scared() && target != null && target.getType() != getType() && !isOwnedBy(target)
                && (!(target instanceof TamableAnimal tamed)
                || getOwnerReference() == null || !getOwnerReference().equals(tamed.getOwnerReference()))
                && super.canAttack(target);
    }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return canAttack(target); }

    /**
     * A kill of suitable prey feeds points, heals a tenth of them and raises mood by 25.
     */
    @Override public boolean killedEntity(ServerLevel level, LivingEntity target, DamageSource source) {
        boolean result = super.killedEntity(level, target, source);
        if (result) {
            int points = FossilsFood.preyPoints(target, profileData().diet);
            if (points > 0) { feedPoints(points); heal(points / 10F); setMood(mood() + 25); }
        }
        return result;
    }

    /**
     * Steering is granted only to the owning player in the first passenger slot of a rideable
     * adult; other riders do not control it.
     */
    public LivingEntity getControllingPassenger() {
        return profileData().rideable && adult()
                && getFirstPassenger() instanceof Player player && isOwnedBy(player)
                ? player : null;
    }

    /**
     * Body, head and yaw snap to the rider's view each tick, with pitch halved. A stored jump is
     * spent only on the ground: 0.30 times jumpScale is added upward.
     */
    @Override protected void tickRidden(Player player, Vec3 input) {
        super.tickRidden(player, input);
        setYRot(player.getYRot());
        yRotO = getYRot();
        setXRot(player.getXRot() * 0.5F);
        yBodyRot = getYRot();
        yHeadRot = getYRot();
        if (jumpScale > 0 && onGround()) {
            setDeltaMovement(getDeltaMovement().add(0.0D, 0.30D * jumpScale, 0.0D));
            jumpScale = 0F;
        }
    }

    /**
     * Sideways input is halved, forward is full and backward is a quarter.
     */
    @Override protected Vec3 getRiddenInput(Player player, Vec3 input) {
        return new Vec3(player.xxa * 0.5D, 0.0D, player.zza * (player.zza <= 0.0F ? 0.25D : 1.0D));
    }

    @Override protected float getRiddenSpeed(Player player) {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /**
     * Called by the client renderer with the rider's world position. Offsets that are non-finite
     * or farther than 64 blocks times the larger of 1 and the scale are ignored.
     */
    public void renderedRiderPosition(Vec3 worldPosition) {
        if (!level().isClientSide() || !isVehicle() || worldPosition == null) return;
        Vec3 offset = worldPosition.subtract(position());
        double limit = 64D * Math.max(1F, getScale() * getAgeScale());
        if (Double.isFinite(offset.lengthSqr()) && offset.lengthSqr() <= limit * limit) {
            renderedRiderOffset = offset;
            renderedRiderTick = tickCount;
        }
    }

    /**
     * A fresh renderer offset, at most two ticks old, wins on the client; otherwise the anchor
     * state computes a point, scaled and rotated by negative yaw converted to radians.
     */
    @Override protected Vec3 getPassengerAttachmentPoint(Entity passenger,
            EntityDimensions dimensions, float scale) {
        if (level().isClientSide() && renderedRiderOffset != null && tickCount - renderedRiderTick <= 2) {
            return renderedRiderOffset;
        }
        if (riderPose == null) riderPose = new PrehistoricRiderAnchors.State();
        return riderPose.position(this).scale(scale).yRot(-getYRot() * ((float) Math.PI / 180F));
    }

    /**
     * A full charge of 90 or more gives jumpScale 1; smaller charges map linearly from 0.4 to 0.8,
     * so 45 gives 0.6. Jumps are ignored without a controlling rider.
     */
    @Override public void onPlayerJump(int jumpPower) {
        if (getControllingPassenger() != null) {
            jumpScale = jumpPower >= 90 ? 1F : 0.4F + 0.4F * Mth.clamp(jumpPower, 0, 90) / 90F;
        }
    }
    @Override public boolean canJump() { return getControllingPassenger() != null; }
    @Override public void handleStartJump(int power) {}
    @Override public void handleStopJump() {}

    /**
     * Size depends on growth and sex, so either synced change resizes the hitbox on the receiving
     * side.
     */
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        super.onSyncedDataUpdated(data);
        if (GROWN.equals(data) || MALE.equals(data)) refreshDimensions();
        if (CLIMBING_DIR.equals(data) && climbingDirection() != Direction.UP) {
            previousClimbDirection = climbingDirection();
        }
    }

    /**
     * The variants field is null during construction, so names set that early skip the variant
     * name refresh.
     */
    @Override public void setCustomName(Component name) {
        super.setCustomName(name);
        if (variants != null && !level().isClientSide()) variants.refreshName();
    }

    @Override protected SoundEvent getAmbientSound() { return FossilsCreatures.sound(soundSpecies() + "_ambient"); }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return FossilsCreatures.sound(soundSpecies() + "_hurt"); }
    @Override protected SoundEvent getDeathSound() { return FossilsCreatures.sound(soundSpecies() + "_death"); }

    /**
     * Plays a random animation from the named group; it fails if the group is empty.
     */
    public void animate(String action) {
        var animations = PrehistoricMotionData.of(level(), profile()).animations(action);
        animate(animations.get(random.nextInt(animations.size())));
    }

    /**
     * Empty once the action's length has passed in game time.
     */
    public String presentationAction() {
        return level().getGameTime() < crossplayActionUntil ? crossplayAction : "";
    }

    public int presentationActionSequence() {
        return crossplayActionSequence;
    }

    /**
     * Seconds since the last action started, at 20 ticks per second; never negative.
     */
    double presentationActionSeconds() {
        return Math.max(0L, level().getGameTime() - crossplayActionStarted) / 20D;
    }

    /**
     * Keeps one randomly chosen animation per role for its full length, so loops are not re-rolled
     * every frame. Asking for a different role picks anew at once.
     */
    public String movementAnimation(String role) {
        long now = level().getGameTime();
        if (!role.equals(presentationMovementRole) || presentationMovement.isEmpty()
                || now >= presentationMovementUntil) {
            PrehistoricMotionData.Animation animation = PrehistoricMotionData.of(level(), profile())
                    .random(role, random);
            presentationMovementRole = role;
            presentationMovement = animation.name();
            presentationMovementUntil = now + Math.max(1, animation.lengthTicks());
        }
        return presentationMovement;
    }

    /**
     * Records the action on the server for presentationAction, lasting at least one tick, and
     * triggers it on the action controller.
     */
    public void animate(PrehistoricMotionData.Animation animation) {
        if (!level().isClientSide()) {
            crossplayAction = animation.name();
            crossplayActionStarted = level().getGameTime();
            crossplayActionUntil = crossplayActionStarted + Math.max(1, animation.lengthTicks());
            crossplayActionSequence = (crossplayActionSequence + 1) & 0xffff;
        }
        triggerAnim("action", animation.name());
    }

    /**
     * Adds client-side effects to a controller's keyframes: eating particles chosen by diet inside
     * the multipart bounds, landing dust for leapers on the ground, and the eat sound.
     */
    protected <T extends NativePrehistoricEntity> AnimationController<T> registerAnimationKeyframes(AnimationController<T> controller) {
        controller.setParticleKeyframeHandler(event -> {
            if (!level().isClientSide()) return;
            String effect = event.keyframeData().getEffect();
            if ("eat".equals(effect)) {
                Item item = switch (profileData().diet) {
                    case PISCIVORE -> Items.COD;
                    case PASSIVE -> Items.GUNPOWDER;
                    case OMNIVORE -> Items.SWEET_BERRIES;
                    case HERBIVORE -> Items.WHEAT_SEEDS;
                    default -> Items.BEEF;
                };
                // Particles start at random points inside the whole multipart culling box, not
                // just the main body.
                AABB bounds = multipart().cullingBounds();
                for (int particle = 0; particle < 4; particle++) {
                    level().addParticle(new ItemParticleOption(ParticleTypes.ITEM, item),
                            Mth.lerp(random.nextDouble(), bounds.minX, bounds.maxX),
                            Mth.lerp(random.nextDouble(), bounds.minY, bounds.maxY),
                            Mth.lerp(random.nextDouble(), bounds.minZ, bounds.maxZ),
                            random.nextGaussian() * 0.07D, random.nextGaussian() * 0.07D,
                            random.nextGaussian() * 0.07D);
                }
            } else if ("land".equals(effect) && this instanceof NativeLeapingEntity && onGround()) {
                // Samples the block 0.2 below the feet so dust matches the surface landed on;
                // invisible blocks give no dust.
                BlockState below = level().getBlockState(BlockPos.containing(
                        getX(), getY() - 0.2D, getZ()));
                if (below.getRenderShape() != RenderShape.INVISIBLE) {
                    Vec3 movement = getDeltaMovement();
                    level().addParticle(new BlockParticleOption(ParticleTypes.BLOCK, below),
                            getX() + (random.nextDouble() - 0.5D) * getBbWidth() / 2D,
                            getY(), getZ() + (random.nextDouble() - 0.5D) * getBbWidth() / 2D,
                            movement.x * 4D, 1D, movement.z * 4D);
                }
            }
        });
        controller.setSoundKeyframeHandler(event -> {
            if (level().isClientSide() && "eat".equals(event.keyframeData().getSound())) {
                level().playLocalSound(getX(), getY(), getZ(), SoundEvents.GENERIC_EAT.value(),
                        getSoundSource(), getSoundVolume(), getVoicePitch(), false);
            }
        });
        return controller;
    }

    /**
     * Sets up two controllers. movement blends over 5 ticks and picks a looping animation by role.
     * action does nothing on its own and plays only animations triggered by name.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        PrehistoricMotionData motion = PrehistoricMotionData.of(level(), profile());
        AnimationController<NativePrehistoricEntity> controller = new AnimationController<>("movement", 5, state -> {
            RawAnimation special = specialMovementAnimation();
            if (special != null) return state.setAndContinue(special);
            String role;
            // Role priority: sleep or weak, then sit, then fall (airborne and out of water), swim,
            // moving, and idle. DODO always runs when moving.
            if (isSleeping() || isWeak()) role = "sleep";
            else if (order() == 2) role = "sit";
            else if (!onGround() && !isInWater()) role = "fall";
            else if (isInWater()) role = "swim";
            else if (state.isMoving()) role = profile() == PrehistoricProfile.DODO || isSprinting() ? "run" : "walk";
            else role = "idle";
            return state.setAndContinue(RawAnimation.begin().thenLoop(movementAnimation(role)));
        });
        controllers.add(registerAnimationKeyframes(controller));
        AnimationController<NativePrehistoricEntity> actions = new AnimationController<>("action", 0, state -> PlayState.STOP);
        // Only eat and attack animations are registered as triggerable on the action controller.
        for (String group : List.of("eat", "attack")) {
            for (var animation : motion.animations(group)) {
                actions.triggerableAnim(animation.name(), RawAnimation.begin().thenPlay(animation.name()));
            }
        }
        controllers.add(registerAnimationKeyframes(actions));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return animationCache; }

    /**
     * Writes schema 1 so loading can tell these saves apart from ones without the marker.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("PrehistoricSchema", 1);
        output.putInt("LifeTicks", lifeTicks);
        output.putInt("Hunger", hunger());
        output.putInt("HungerTicks", hungerTicks);
        output.putInt("Mood", mood());
        output.putBoolean("Male", male());
        output.putInt("Order", order());
        output.putInt("MatingCooldown", matingCooldown);
        output.putInt("MoodCooldown", moodCooldown);
        sleepSystem.save(output);
        output.putInt("PlayingCooldown", playingCooldown);
        output.putBoolean("Fleeing", isFleeing());
        output.putInt("FleeTicks", fleeTicks);
        output.putBoolean("Stunted", entityData.get(STUNTED));
        variants.save(output);
        output.putBoolean("Climbing", isClimbing());
        output.putInt("TicksClimbing", ticksClimbing);
        output.putInt("ClimbingCooldown", climbingCooldown);
        output.putString("ClimbingDirection", climbingDirection().getSerializedName());
    }

    /**
     * Loads in dependency order. Climbing is restored only if the species still climbs, and
     * counters are clamped to their normal ranges. Age and sex are set before health, so attribute
     * changes do not overwrite the saved health.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        animatedAttack.cancel();
        entityData.set(CLIMBING, canWallClimb() && input.getBooleanOr("Climbing", false));
        ticksClimbing = Math.clamp(input.getIntOr("TicksClimbing", 0), 0, 100);
        climbingCooldown = Math.clamp(input.getIntOr("ClimbingCooldown", 0), 0, 900);
        Direction direction = Direction.byName(input.getStringOr("ClimbingDirection", "up"));
        entityData.set(CLIMBING_DIR, isClimbing()
                && direction != null ? direction : Direction.UP);
        panicking = false;
        // Health is captured before setLifeTicks runs updateAbilities, which may heal on growth;
        // it is restored at the end, clamped to the new maximum.
        float savedHealth = getHealth();
        boolean legacyBear = input.getStringOr("id", "").equals("minecraft:polar_bear")
                && profile() == PrehistoricProfile.CERATOSAURUS;
        // Span used to turn a negative vanilla age into life ticks, by species group.
        int adolescence = switch (profile()) {
            case DRYOSAURUS, PSITTACOSAURUS, PROTOCERATOPS -> profileData().adultTicks;
            case GASTORNIS, TITANIS, PHORUSRHACOS, KELENKEN -> NativeTerrorBirdProfile.CULTIVATION_AGE_TICKS;
            default -> 24000;
        };
        // Fallback age from vanilla age: adultTicks times one plus age divided by span. For
        // example adultTicks 120000, age -12000 and span 24000 give 60000; age 0 gives full adult.
        int migratedLife = Math.round(profileData().adultTicks * (1f + Math.min(0, getAge()) / (float) adolescence));
        setLifeTicks(PrehistoricLegacyState.life(input, migratedLife));
        setHunger(input.getIntOr("Hunger", profileData().maxHunger / 2));
        hungerTicks = input.getIntOr("HungerTicks", 0);
        setMood(input.getIntOr("Mood", 0));
        setMale(PrehistoricLegacyState.male(input, male()));
        int order = input.getIntOr("Order", 0);
        // Saves without the schema marker read owner and order from the FossilOwner and
        // FossilOrder keys. For the polar bear id on the CERATOSAURUS profile, the owner may also
        // come from a tag prefixed fossil_owner_.
        if (input.getIntOr("PrehistoricSchema", 0) == 0) {
            String ownerUuid = input.getStringOr("FossilOwner", "");
            if (legacyBear && ownerUuid.isEmpty()) ownerUuid = entityTags().stream()
                    .filter(tag -> tag.startsWith("fossil_owner_"))
                    .map(tag -> tag.substring(13)).findFirst().orElse("");
            if (!ownerUuid.isEmpty()) {
                try {
                    setOwnerReference(EntityReference.of(UUID.fromString(ownerUuid)));
                    setTame(true, false);
                } catch (IllegalArgumentException invalid) {
                    FossilsPort.LOGGER.warn("Invalid legacy FossilOwner on {}", getUUID());
                }
            }
            order = PrehistoricLegacyState.order(input, switch (input.getStringOr("FossilOrder", "WANDER")) {
                case "FOLLOW" -> 1; case "STAY" -> 2; default -> order;
            });
            if (legacyBear) {
                removeTag("fossil_species_compat");
                addTag("fossil_native_species");
                FossilsPort.LOGGER.info("FOSSILS_CERATO_MIGRATION uuid={} oldAge={} lifeTicks={} owner={}",
                        getUUID(), input.getIntOr("Age", 0), lifeTicks,
                        getOwnerReference() == null ? "none" : getOwnerReference().getUUID());
            }
        }
        // Applied through setOrder so sitting and sleep flags match the loaded order.
        setOrder(order);
        matingCooldown = input.getIntOr("MatingCooldown", matingCooldown);
        // MoodCooldown wins, MoodCheckCooldown is the fallback, and 100 is the default.
        moodCooldown = Math.max(0, input.getIntOr("MoodCooldown",
                input.getIntOr("MoodCheckCooldown", 100)));
        sleepSystem.load(input);
        playingCooldown = Math.max(0, input.getIntOr("PlayingCooldown", playingCooldown));
        setFleeing(input.getBooleanOr("Fleeing", false));
        fleeTicks = Math.max(0, input.getIntOr("FleeTicks", 0));
        // Stunted defaults to true only when the original flag and AgingDisabled are both set.
        setStunted(input.getBooleanOr("Stunted", PrehistoricLegacyState.original(input)
                && input.getBooleanOr("AgingDisabled", false)));
        yBodyRot = input.getFloatOr("YBodyRot", yBodyRot);
        yHeadRot = input.getFloatOr("YHeadRot", yHeadRot);
        setHealth(Math.min(savedHealth, getMaxHealth()));
        variants.load(input);
    }
}
