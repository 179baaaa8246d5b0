/*
 * Runs a prehistoric insect whose larva swims, breathes underwater and walks on land, and whose
 * adult flies and clings to the vertical side of a block. Each server tick the entity checks its
 * life stage and medium and, when they change, swaps in matching navigation, move and look
 * controls. Adults perch through a server-side state machine: WanderAndAttach raycasts for a
 * sturdy side face, setAttachTarget validates it, tickAttachment steers in, publishes the face and
 * point to clients and sets ATTACHED, and stopAttaching resets everything with a cooldown. A
 * synced face of UP means idle, and a horizontal face means a perch is under way, which doubles
 * the hitbox height. Save and load keep the perch only if it still passes the same checks.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import java.util.EnumSet;
import java.util.List;

import net.garnotec.fossilsport.navigation.AmphibiousPathNavigation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NativeMeganeuraEntity extends NativePrehistoricEntity implements PrehistoricSwimmer {
    /**
     * True only once the entity has come within 0.2 blocks of its target point and clings there.
     * It is synced so that client-side checks such as isFlying, isPushable and animation choice
     * agree with the server.
     */
    private static final EntityDataAccessor<Boolean> ATTACHED = SynchedEntityData.defineId(
        NativeMeganeuraEntity.class,
        EntityDataSerializers.BOOLEAN);
    /**
     * Holds a Direction's 3D data value. UP is the idle value and a horizontal face marks an
     * attachment in progress. Changes reach onSyncedDataUpdated, which resizes the hitbox.
     */
    private static final EntityDataAccessor<Integer> FACE = SynchedEntityData.defineId(
        NativeMeganeuraEntity.class,
        EntityDataSerializers.INT);
    /**
     * AX, AY and AZ carry the perch point as floats, so attachmentPosition is less precise than
     * the server's double targetLocation. stopAttaching resets all three to zero.
     */
    private static final EntityDataAccessor<Float> AX = SynchedEntityData.defineId(
        NativeMeganeuraEntity.class,
        EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> AY = SynchedEntityData.defineId(
        NativeMeganeuraEntity.class,
        EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> AZ = SynchedEntityData.defineId(
        NativeMeganeuraEntity.class,
        EntityDataSerializers.FLOAT);

    /**
     * targetBlock, targetFace and targetLocation are set together and cleared together.
     * tickAttachment passes targetFace to isFaceSturdy whenever targetBlock is non-null, so the
     * two must not get out of step.
     */
    private BlockPos targetBlock;
    private Direction targetFace;
    private Vec3 targetLocation;
    /**
     * Drops by one per adult server tick, and WanderAndAttach only looks for a perch at 0. For
     * larvae it is held at 150.
     */
    private int attachCooldown = 150;
    /**
     * Counts ticks spent attached. After 1200 of them a random detach becomes possible.
     */
    private int attachTicks;
    /**
     * 0 means no timed approach. The approach starts it at 260 and it rises by one each tick, so
     * tickAttachment gives up after about 40 more ticks.
     */
    private int tryTicks;
    /**
     * -1 or 0 means idle. It is set to 20 when the face returns to UP, which makes aiStep wait 20
     * ticks before shrinking the hitbox.
     */
    private int dimensionCooldown = -1;
    // 0 = larva in water, 1 = larva on land, 2 = flying adult, -1 = not yet chosen
    private int navMode = -1;
    /**
     * timeInWater and timeOnLand each reset when the other medium is touched. While airborne
     * neither one changes.
     */
    private int timeInWater;
    private int timeOnLand;

    public NativeMeganeuraEntity(EntityType<? extends NativeMeganeuraEntity> type, Level level) {
        super(type, level);
        // navMode starts at -1, so this call always installs a controller set at once.
        switchNavigator();
    }

    @Override
    public PrehistoricProfile profile() {
        return PrehistoricProfile.MEGANEURA;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ATTACHED, false);
        builder.define(FACE, Direction.UP.get3DDataValue());
        builder.define(AX, 0.0F);
        builder.define(AY, 0.0F);
        builder.define(AZ, 0.0F);
    }

    /**
     * Adults and larvae out of water always return true. A larva in water returns true only while
     * lifeTicks + 1 stays below teenTicks. For example, with teenTicks 1000 the result is true at
     * 998 and false at 999.
     */
    @Override
    protected boolean canAdvanceLife() {
        return !young() || !isInWater() || lifeTicks() + 1 < profileData().teenTicks;
    }

    @Override
    public boolean isAmphibious() {
        return young();
    }


    @Override
    public boolean canSwim() {
        return young();
    }

    @Override
    public double swimSpeed() {
        return 1.0D;
    }

    /**
     * Only adults are carried by currents. Swimming larvae are not.
     */
    public boolean isPushedByFluid() {
        return !young();
    }

    @Override
    public boolean canBreatheUnderwater() {
        return young();
    }

    @Override
    public Item orderItem() {
        return Items.ARROW;
    }

    @Override
    protected float getSoundVolume() {
        return super.getSoundVolume() * 0.5F;
    }

    public boolean isAttached() {
        return entityData.get(ATTACHED);
    }

    public Direction attachmentFace() {
        return Direction.from3DDataValue(entityData.get(FACE));
    }

    public Vec3 attachmentPosition() {
        return new Vec3(entityData.get(AX), entityData.get(AY), entityData.get(AZ));
    }

    // A horizontal face means an attachment is in progress or complete; UP is the idle value.
    public boolean attachStarted() {
        return attachmentFace().getAxis().isHorizontal();
    }

    /**
     * Used by the animation controller to choose "fly" even when the entity is not moving.
     */
    public boolean isFlying() {
        return !onGround() && !isAttached();
    }

    public int attachCooldown() {
        return attachCooldown;
    }

    public int timeInWater() {
        return timeInWater;
    }

    public int timeOnLand() {
        return timeOnLand;
    }


    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // A NaN width falls back to 1. For example, width 0.5 and view scale 1 give 32 blocks, so
        // anything closer than 32² in squared distance renders.
        double d = this.getBbWidth();
        if (Double.isNaN(d)) {
            d = 1.0D;
        }

        d *= 64.0D * getViewScale();
        return distance < d * d;
    }

    public boolean isPushable() {
        return super.isPushable() && !isAttached();
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions dimensions = super.getDefaultDimensions(pose);
        // While an attachment has started, the height is doubled and the width is kept.
        return attachStarted() ? dimensions.scale(1.0F, 2.0F) : dimensions;
    }

    /**
     * Runs on both sides whenever synced data changes. A horizontal face resizes the hitbox at
     * once, while a return to UP defers the resize through dimensionCooldown.
     */
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (FACE.equals(key)) {
            if (this.attachmentFace() == Direction.UP) {
                this.dimensionCooldown = 20;
            } else {
                this.refreshDimensions();
            }
        }
    }

    @Override
    protected void checkFallDamage(double y, boolean ground, BlockState state, BlockPos pos) {
    }

    /**
     * Any hit that lands drops the perch and blocks a new one for 1000 to 2499 ticks.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean result = super.hurtServer(level, source, amount);
        if (result) {
            this.stopAttaching(1000 + this.random.nextInt(1500));
        }

        return result;
    }

    @Override
    protected PrehistoricSleep createSleepSystem() {
        // A larva may sleep in water or on the ground. An adult may sleep only while attached and
        // out of water. A free adult with no perch started sets attachCooldown to 0 so that
        // WanderAndAttach can look for a perch right away, and it does not sleep.
        return new PrehistoricSleep(this) {
            @Override
            public boolean canSleep() {
                if (!NativeMeganeuraEntity.this.isPanicking() && NativeMeganeuraEntity.this.getTarget() == null
                        && NativeMeganeuraEntity.this.getLastHurtByMob() == null
                        && NativeMeganeuraEntity.this.order() != 1 && !NativeMeganeuraEntity.this.isVehicle()
                        && !NativeMeganeuraEntity.this.starving()) {
                    if (NativeMeganeuraEntity.this.young()) {
                        return NativeMeganeuraEntity.this.isInWater() || NativeMeganeuraEntity.this.onGround();
                    } else if (!NativeMeganeuraEntity.this.isAttached()) {
                        if (!NativeMeganeuraEntity.this.attachStarted()) {
                            NativeMeganeuraEntity.this.attachCooldown = 0;
                        }

                        return false;
                    } else {
                        return !NativeMeganeuraEntity.this.isInWater();
                    }
                } else {
                    return false;
                }
            }
        };
    }


    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new PrehistoricPanicGoal(this, 1.5));
        goalSelector.addGoal(12, new PrehistoricGoals.Mate(this));
        goalSelector.addGoal(15, new PrehistoricGoals.Feed(this));
        goalSelector.addGoal(16, new PrehistoricGoals.Forage(this));
        goalSelector.addGoal(17, new PrehistoricSwimmingGoals.Play(this));
        // PrehistoricFollowOwnerGoal sits at priority 20, ahead of the perching and larval goals
        // below it.
        goalSelector.addGoal(20, new PrehistoricFollowOwnerGoal(this, profileData().sprintModifier(), 5.0F, 2.0F, false));
        goalSelector.addGoal(21, new LarvalWaterGoal());
        goalSelector.addGoal(22, new WanderAndAttach());
        goalSelector.addGoal(23, new PrehistoricSwimmingGoals.Swim(this));
        goalSelector.addGoal(25, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        targetSelector.addGoal(3, new PrehistoricRetaliationGoal(this));
        targetSelector.addGoal(4, new NearestAttackableTargetGoal(this, NativeLaserPoint.class, true));
        targetSelector.addGoal(5, new PrehistoricGoals.Hunt(this));
    }


    @Override
    protected void updateControlFlags() {
        super.updateControlFlags();
        // Sleeping or clinging blocks the MOVE, JUMP and LOOK goals. Order 2, which the animation
        // code treats as "sit", blocks only movement and jumping.
        boolean active = !this.isSleeping() && !this.isAttached();
        this.goalSelector.setControlFlag(Goal.Flag.MOVE, active && this.order() != 2);
        this.goalSelector.setControlFlag(Goal.Flag.JUMP, active && this.order() != 2);
        this.goalSelector.setControlFlag(Goal.Flag.LOOK, active);
    }

    private void switchNavigator() {
        // Mode 0 is a larva in water, mode 1 a larva out of water and mode 2 an adult. Controllers
        // are rebuilt only when the mode changes, and the old path is stopped first.
        int desired = this.young() ? (this.isInWater() ? 0 : 1) : 2;
        if (desired != this.navMode) {
            if (this.navigation != null) {
                this.navigation.stop();
            }

            this.navMode = desired;
            if (desired == 2) {
                this.navigation = new FlyingPathNavigation(this, this.level());
                this.moveControl = new AdultMoveControl();
                this.lookControl = new LookControl(this);
            } else {
                this.navigation = new AmphibiousPathNavigation(this, this.level());
                this.moveControl = desired == 0 ? new CustomSwimMoveControl(this) : new PrehistoricMoveControl(this);
                this.lookControl = desired == 0 ? new SmoothSwimmingLookControl(this, 20) : new LookControl(this);
                // The larval branch restores gravity, because AdultMoveControl turns it off every
                // tick.
                this.setNoGravity(false);
            }

        }
    }

    public void aiStep() {
        if (!this.level().isClientSide()) {
            // Only the server swaps controllers. Clients keep the set that the constructor built.
            this.switchNavigator();
        }

        super.aiStep();
        // The countdown only runs while positive. When it reaches 0 the hitbox is refreshed once
        // and the counter then stays at 0.
        if (this.dimensionCooldown > 0 && --this.dimensionCooldown == 0) {
            this.refreshDimensions();
        }

        // While perching, every rotation is forced to 0, so the model keeps a fixed yaw whatever
        // face it is on.
        if (this.attachStarted()) {
            this.setYRot(0.0F);
            this.setXRot(0.0F);
            this.yBodyRot = 0.0F;
            this.yHeadRot = 0.0F;
        }

    }

    public void tick() {
        super.tick();
        if (!this.level().isClientSide()) {
            if (this.isInWater()) {
                ++this.timeInWater;
                this.timeOnLand = 0;
            } else if (this.onGround()) {
                this.timeInWater = 0;
                ++this.timeOnLand;
            }

            this.tickAttachment();
        }

    }

    /**
     * Accepts only an adult, a horizontal face, a loaded chunk, a sturdy face, finite coordinates
     * and a point within (width + 2) of the block centre. For width 0.5 that limit is 2.5 blocks,
     * or 6.25 squared. Nothing is synced here, because tickAttachment publishes the target once
     * the entity is close.
     */
    public boolean setAttachTarget(BlockPos block, Direction face, Vec3 location) {
        if (!this.young() && face.getAxis().isHorizontal()) {
            if (this.level().hasChunkAt(block) && this.level().getBlockState(block).isFaceSturdy(this.level(), block, face)) {
                if (Double.isFinite(location.x) && Double.isFinite(location.y) && Double.isFinite(location.z)) {
                    if (location.distanceToSqr(Vec3.atCenterOf(block)) > Math.pow(this.getBbWidth() + 2.0F, 2.0D)) {
                        return false;
                    } else {
                        this.targetBlock = block.immutable();
                        this.targetFace = face;
                        this.targetLocation = location;
                        this.tryTicks = 0;
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Picks a random point just outside the given face of the block.
    public boolean setAttachTarget(BlockPos block, Direction face) {
        if (!face.getAxis().isHorizontal()) {
            return false;
        } else {
            // radius is half the hitbox width. The point sits 0.5 + radius blocks out from the
            // block centre along the face normal, so the hitbox just touches the face.
            double radius = this.getBbWidth() / 2.0F;
            // This is a sideways shift along the face's clockwise direction, kept within ±(0.5 −
            // radius − ε) so the hitbox stays within the face's width. For width 0.5 the range is
            // about ±0.25. The vertical jitter is ±0.3.
            double offset = (this.random.nextDouble() * 2.0D - 1.0D) * (0.5D - radius - 9.999999747378752E-6D);
            Vec3 point = Vec3.atCenterOf(block).add((0.5D + radius) * face.getStepX() + face.getClockWise().getStepX() * offset, (this.random.nextFloat() * 2.0F - 1.0F) * 0.3D, (0.5D + radius) * face.getStepZ() + face.getClockWise().getStepZ() * offset);
            return this.setAttachTarget(block, face, point);
        }
    }

    /**
     * Narrows to float for the synced fields. Setting FACE last means the resize in
     * onSyncedDataUpdated happens after the position fields are written.
     */
    private void syncAttachment(Vec3 location, Direction face) {
        entityData.set(AX, (float)location.x);
        entityData.set(AY, (float)location.y);
        entityData.set(AZ, (float)location.z);
        entityData.set(FACE, face.get3DDataValue());
    }

    /**
     * A negative cooldown is clamped to 0. Resetting FACE to UP leads to the delayed hitbox
     * shrink.
     */
    public void stopAttaching(int cooldown) {
        this.targetBlock = null;
        this.targetFace = null;
        this.targetLocation = null;
        this.tryTicks = 0;
        this.attachCooldown = Math.max(0, cooldown);
        this.entityData.set(ATTACHED, false);
        this.syncAttachment(Vec3.ZERO, Direction.UP);
    }

    private void tickAttachment() {
        // A larva drops any attachment and keeps its cooldown at 150, so it has to wait after
        // becoming an adult.
        if (this.young()) {
            if (this.attachStarted() || this.targetLocation != null) {
                this.stopAttaching(150);
            }

            this.attachCooldown = 150;
        } else {
            if (this.tryTicks > 0) {
                ++this.tryTicks;
            }

            if (this.attachCooldown > 0) {
                --this.attachCooldown;
            }

            // The attempt is dropped if the target chunk unloads or the face stops being sturdy,
            // for example because the block was broken.
            if (this.targetBlock != null && (!this.level().hasChunkAt(this.targetBlock) || !this.level().getBlockState(this.targetBlock).isFaceSturdy(this.level(), this.targetBlock, this.targetFace))) {
                this.stopAttaching(150);
                return;
            }

            // Within 1 block the path is dropped and the move control steers straight at the point
            // at speed 0.9. The first such tick publishes the face, which starts the perch and the
            // 260 timer. Within 0.2 blocks x and z snap onto the point, y is kept, and the entity
            // counts as attached.
            if (!this.isAttached() && this.targetLocation != null) {
                double distance = this.targetLocation.distanceTo(this.position());
                if (distance < 1.0D) {
                    this.navigation.stop();
                    this.moveControl.setWantedPosition(this.targetLocation.x, this.targetLocation.y, this.targetLocation.z, 0.9D);
                    if (!this.attachStarted()) {
                        this.attachCooldown = 150;
                        this.tryTicks = 260;
                        this.syncAttachment(this.targetLocation, this.targetFace);
                    }

                    if (distance < 0.2D) {
                        this.attachCooldown = 150;
                        this.attachTicks = 0;
                        this.tryTicks = 0;
                        this.entityData.set(ATTACHED, true);
                        this.setPos(this.targetLocation.x, this.getY(), this.targetLocation.z);
                        this.setDeltaMovement(Vec3.ZERO);
                    }
                }
            }

            // While attached, motion is zeroed and gravity is off every tick. Order 1 detaches it
            // with a short cooldown. Otherwise, when it is awake and not sitting, a target
            // detaches it at once, and after 1200 ticks it detaches with a 1-in-123 chance per
            // tick. Both of those give a long cooldown.
            if (this.isAttached()) {
                ++this.attachTicks;
                this.setDeltaMovement(Vec3.ZERO);
                this.setNoGravity(true);
                if (this.order() == 1) {
                    this.stopAttaching(150);
                } else if (!this.isSleeping() && this.order() != 2 && (this.attachTicks > 1200 && this.random.nextInt(123) == 0 || this.getTarget() != null)) {
                    this.stopAttaching(1000 + this.random.nextInt(1500));
                }
            }

            // Give up if the final approach takes too long.
            if (this.tryTicks > 300) {
                this.stopAttaching(150);
            }

        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // movement picks a looping clip by role each frame. action never plays on its own and only
        // runs the eat and attack clips that the motion data lists, when they are triggered by
        // name.
        PrehistoricMotionData motion = PrehistoricMotionData.of(this.level(), this.profile());
        AnimationController<NativeMeganeuraEntity> movement = new AnimationController("movement", 5, state -> {
            // Sleep wins, then sit (order 2). A moving larva swims in water and walks elsewhere. A
            // moving adult plays "idle" in water and "fly" otherwise. A still entity plays "fly"
            // if it is airborne and not in water.
            String role = this.isSleeping() ? "sleep" : (this.order() == 2 ? "sit" : (state.isMoving() ? (this.young() ? (this.isInWater() ? "swim" : "walk") : (this.isInWater() ? "idle" : "fly")) : (this.isFlying() && !this.isInWater() ? "fly" : "idle")));
            return state.setAndContinue(RawAnimation.begin().thenLoop(this.movementAnimation(role)));
        });
        controllers.add(registerAnimationKeyframes(movement));
        AnimationController<NativeMeganeuraEntity> action = new AnimationController("action", 0, state -> PlayState.STOP);

        for (var role : List.of("eat", "attack")) {
            for (var anim : motion.animations(role)) {
                action.triggerableAnim(anim.name(), RawAnimation.begin().thenPlay(anim.name()));
            }
        }

        controllers.add(registerAnimationKeyframes(action));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("AttachTicks", this.attachTicks);
        out.putInt("AttachCooldown", this.attachCooldown);
        out.putInt("AttachFace", this.attachmentFace().get3DDataValue());
        out.putBoolean("Attached", this.isAttached());
        Vec3 point = this.attachmentPosition();
        out.putDouble("AttachX", point.x);
        out.putDouble("AttachY", point.y);
        out.putDouble("AttachZ", point.z);

        // AttachPos is written only when a target exists, and load treats its absence as "no
        // perch".
        if (this.targetBlock != null) {
            out.store("AttachPos", BlockPos.CODEC, this.targetBlock);
        }

    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Calling stopAttaching first clears every field and applies the saved cooldown, so a
        // perch that fails any check below simply vanishes.
        this.stopAttaching(Math.max(0, in.getIntOr("AttachCooldown", 150)));
        this.attachTicks = Math.max(0, in.getIntOr("AttachTicks", 0));
        BlockPos block = in.read("AttachPos", BlockPos.CODEC).orElse(null);
        int faceId = in.getIntOr("AttachFace", Direction.UP.get3DDataValue());
        Direction face = Direction.from3DDataValue(faceId);
        Vec3 point = new Vec3(in.getDoubleOr("AttachX", 0.0D), in.getDoubleOr("AttachY", 0.0D), in.getDoubleOr("AttachZ", 0.0D));
        // The face id must be 0 to 5 and horizontal. The point must be finite, within 4 blocks of
        // the entity (16 squared) and within the same width + 2 reach of the block that
        // setAttachTarget uses.
        if (block != null && faceId >= 0 && faceId < 6 && face.getAxis().isHorizontal() && !this.young() && Double.isFinite(point.x) && Double.isFinite(point.y) && Double.isFinite(point.z) && point.distanceToSqr(this.position()) < 16.0D && point.distanceToSqr(Vec3.atCenterOf(block)) < Math.pow(this.getBbWidth() + 2.0F, 2.0D)) {
            this.targetBlock = block;
            this.targetFace = face;
            this.targetLocation = point;
            this.syncAttachment(point, face);
            this.entityData.set(ATTACHED, in.getBooleanOr("Attached", false));
            // An entity that was not yet attached resumes with the approach timer at 260, so it
            // has about 40 ticks to finish.
            this.tryTicks = this.isAttached() ? 0 : 260;
        }

        // Setting navMode to -1 forces switchNavigator to rebuild the controllers, so they match
        // the life stage that was just loaded.
        this.navMode = -1;
        this.switchNavigator();
    }

    /**
     * Flies by steering velocity directly, with gravity switched off on every tick. A clinging
     * adult gets no steering at all.
     */
    private final class AdultMoveControl extends MoveControl {
        AdultMoveControl() {
            super(NativeMeganeuraEntity.this);
        }

        public void tick() {
            NativeMeganeuraEntity.this.setNoGravity(true);
            if (!NativeMeganeuraEntity.this.isAttached() && this.operation == MoveControl.Operation.MOVE_TO) {
                double x = this.wantedX - NativeMeganeuraEntity.this.getX();
                double y = this.wantedY - NativeMeganeuraEntity.this.getY();
                double z = this.wantedZ - NativeMeganeuraEntity.this.getZ();
                double distance = Math.sqrt(x * x + y * y + z * z);
                // Steering goes on unless the entity is within about 5e-7 of the wanted point, or
                // within half its width of a wanted point inside an empty block. In those cases it
                // switches to WAIT and halves its velocity.
                if (!(distance < 2.5000003E-7D) && (!(distance <= NativeMeganeuraEntity.this.getBbWidth() / 2.0F) || !NativeMeganeuraEntity.this.level().isEmptyBlock(BlockPos.containing(this.wantedX, this.wantedY, this.wantedZ)))) {
                    if (NativeMeganeuraEntity.this.getTarget() == null) {
                        NativeMeganeuraEntity.this.setYRot(this.rotlerp(NativeMeganeuraEntity.this.getYRot(), (float)(Mth.atan2(z, x) * 180.0D / Mth.PI) - 90.0F, 25.0F));
                        NativeMeganeuraEntity.this.yBodyRot = NativeMeganeuraEntity.this.getYRot();
                        // Keeps 90% of the old velocity, adds 0.03 along the unit vector toward
                        // the point, and scales the whole sum by speedModifier. From rest at speed
                        // 1 this gives 0.03 blocks per tick.
                        NativeMeganeuraEntity.this.setDeltaMovement(NativeMeganeuraEntity.this.getDeltaMovement().scale(0.9D).add(x * 0.03D / distance, y * 0.03D / distance, z * 0.03D / distance).scale(this.speedModifier));
                    } else {
                        // With a target, only the yaw turns to face it and the velocity is left
                        // unchanged.
                        NativeMeganeuraEntity.this.setYRot((float)(Mth.atan2(NativeMeganeuraEntity.this.getTarget().getZ() - NativeMeganeuraEntity.this.getZ(), NativeMeganeuraEntity.this.getTarget().getX() - NativeMeganeuraEntity.this.getX()) * 180.0D / Mth.PI) - 90.0F);
                        NativeMeganeuraEntity.this.yBodyRot = NativeMeganeuraEntity.this.getYRot();
                    }

                } else {
                    this.operation = MoveControl.Operation.WAIT;
                    NativeMeganeuraEntity.this.setDeltaMovement(NativeMeganeuraEntity.this.getDeltaMovement().scale(0.5D));
                }
            }
        }
    }

    private final class WanderAndAttach extends Goal {
        private Vec3 wanted;

        WanderAndAttach() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean canUse() {
            // Runs on about 1 in 10 calls. When the cooldown is 0 it casts up to five rays, ±16
            // blocks horizontally and ±10 vertically, that stop at water. It takes the first block
            // hit whose face setAttachTarget accepts and heads for that block's centre, and
            // tickAttachment takes over within 1 block.
            if (!NativeMeganeuraEntity.this.young() && !NativeMeganeuraEntity.this.attachStarted() && NativeMeganeuraEntity.this.order() == 0 && !NativeMeganeuraEntity.this.isVehicle() && !NativeMeganeuraEntity.this.isSleeping() && NativeMeganeuraEntity.this.random.nextInt(10) == 0) {
                this.wanted = null;
                if (NativeMeganeuraEntity.this.attachCooldown == 0) {
                    for(int i = 0; i < 5; ++i) {
                        Vec3 end = NativeMeganeuraEntity.this.position().add((NativeMeganeuraEntity.this.random.nextDouble() * 2.0D - 1.0D) * 16.0D, (NativeMeganeuraEntity.this.random.nextDouble() * 2.0D - 1.0D) * 10.0D, (NativeMeganeuraEntity.this.random.nextDouble() * 2.0D - 1.0D) * 16.0D);
                        if (NativeMeganeuraEntity.this.level().hasChunkAt(BlockPos.containing(end))) {
                            BlockHitResult hit = NativeMeganeuraEntity.this.level().clip(new ClipContext(NativeMeganeuraEntity.this.position(), end, ClipContext.Block.COLLIDER, ClipContext.Fluid.WATER, NativeMeganeuraEntity.this));
                            if (hit.getType() == HitResult.Type.BLOCK && NativeMeganeuraEntity.this.setAttachTarget(hit.getBlockPos(), hit.getDirection())) {
                                this.wanted = Vec3.atCenterOf(hit.getBlockPos());
                                break;
                            }
                        }
                    }
                }

                if (this.wanted == null) {
                    Vec3 view = NativeMeganeuraEntity.this.getViewVector(0.0F);
                    // With no perch found it picks a random hover point ahead of the view
                    // direction, and falls back to an air-or-water point.
                    this.wanted = HoverRandomPos.getPos(NativeMeganeuraEntity.this, 8, 7, view.x, view.z, 1.5707964F, 3, 1);
                    if (this.wanted == null) {
                        this.wanted = AirAndWaterRandomPos.getPos(NativeMeganeuraEntity.this, 8, 4, -2, view.x, view.z, 1.5707963267948966D);
                    }
                }

                return this.wanted != null;
            } else {
                return false;
            }
        }

        public void start() {
            NativeMeganeuraEntity.this.navigation.moveTo(this.wanted.x, this.wanted.y, this.wanted.z, 1.0D);
        }

        public boolean canContinueToUse() {
            // Ends as soon as a perch has started, leaving the final approach to tickAttachment.
            return !NativeMeganeuraEntity.this.navigation.isDone() && !NativeMeganeuraEntity.this.attachStarted() && !NativeMeganeuraEntity.this.young() && NativeMeganeuraEntity.this.order() == 0;
        }
    }

    private final class LarvalWaterGoal extends Goal {
        private Vec3 wanted;
        private int cooldown;

        LarvalWaterGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        public boolean canUse() {
            // Applies to a larva that has been on land more than 1000 ticks with no water since.
            // The cooldown only drops when the earlier checks pass, because of short-circuiting,
            // and each run resets it to 10.
            if (NativeMeganeuraEntity.this.young() && !NativeMeganeuraEntity.this.isInWater() && NativeMeganeuraEntity.this.timeInWater == 0 && NativeMeganeuraEntity.this.timeOnLand > 1000 && NativeMeganeuraEntity.this.order() == 0 && !NativeMeganeuraEntity.this.isSleeping() && this.cooldown-- <= 0) {
                this.cooldown = 10;
                if (!NativeMeganeuraEntity.this.isInWater()) {
                    this.wanted = null;
                    BlockPos pos = NativeMeganeuraEntity.this.blockPosition();

                    // Each try moves on from the previous random offset rather than from the
                    // start, so the search drifts up to ten steps away.
                    for(int i = 0; i < 10; ++i) {
                        pos = pos.offset(NativeMeganeuraEntity.this.random.nextInt(20) - 10, NativeMeganeuraEntity.this.random.nextInt(6) - 3, NativeMeganeuraEntity.this.random.nextInt(20) - 10);
                        if (NativeMeganeuraEntity.this.level().hasChunkAt(pos) && NativeMeganeuraEntity.this.level().getFluidState(pos).is(FluidTags.WATER)) {
                            this.wanted = Vec3.atCenterOf(pos);
                            break;
                        }
                    }
                } else {
                    this.wanted = BehaviorUtils.getRandomSwimmablePos(NativeMeganeuraEntity.this, 10, 7);
                }

                return this.wanted != null;
            } else {
                return false;
            }
        }

        public void start() {
            NativeMeganeuraEntity.this.navigation.moveTo(this.wanted.x, this.wanted.y, this.wanted.z, 1.0D);
        }

        public boolean canContinueToUse() {
            // Keeps going only while the entity is a larva with a path left and no order, so
            // reaching adulthood or being given an order ends it.
            return NativeMeganeuraEntity.this.young() && !NativeMeganeuraEntity.this.navigation.isDone() && NativeMeganeuraEntity.this.order() == 0;
        }
    }
}
