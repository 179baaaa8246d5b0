/*
 * Drives a creature that walks and flies, using two synced flags, FLYING and TAKING_OFF.
 * startTakeOff sets TAKING_OFF and turns off gravity; travel then lifts the creature 0.25 blocks
 * per tick until the server tick counts down TAKE_OFF_TICKS and switches it to flight. In flight,
 * travel moves by the rider's input, or by whatever motion is already set, and damps it each tick.
 * aiStep swaps the navigation between FlightPathNavigation and ground navigation whenever the
 * airborne state changes. The server tick ends flight on ground, in water, or over a landing
 * target, and after EXHAUSTION_TICKS of unridden flight it asks FlyingLanding for a landing spot.
 */
package net.garnotec.fossilsport;

import java.util.Objects;

import net.garnotec.fossilsport.navigation.FlightPathNavigation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A creature that walks and flies. It takes off in a short climb, flies straight at the points its
 * goals give (CustomFlightMoveControl) and lands when it touches ground. A rider holding a whip
 * steers it: take-off and landing, climbing and descending come from FossilsFlightNetwork. An
 * unridden bird that has flown for a minute looks for somewhere to land.
 */
public class NativeFlyingEntity extends NativePrehistoricEntity {
    /**
     * Synced so that the client side of tick can ease pitch and bank by it.
     */
    private static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(NativeFlyingEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced alongside FLYING; on the server, tick decides when take-off turns into flight.
     */
    private static final EntityDataAccessor<Boolean> TAKING_OFF =
            SynchedEntityData.defineId(NativeFlyingEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * travel climbs at exactly 0.25 blocks per tick while taking off, so an unobstructed take-off
     * rises about 3.75 blocks.
     */
    private static final int TAKE_OFF_TICKS = 15;
    /** Ticks of unridden flight before the bird tires and lands. */
    private static final int EXHAUSTION_TICKS = 1200;

    /**
     * Created on first use: registerGoals asks for it inside the Mob constructor, before field
     * initialisers run, so it must not have one.
     */
    private FlyingLanding landing;
    /**
     * Countdown that matters only while TAKING_OFF is set. It is neither synced nor saved, and
     * loading cancels any take-off.
     */
    private int takeOffTicks;
    /**
     * Counts unridden flight ticks. It is reset whenever flight ends and saved, so exhaustion
     * carries across reloads.
     */
    private int flightTicks;
    private int verticalInput;
    /**
     * Last target given to moveTo; cleared when flight ends.
     */
    private Vec3 flightTarget;
    private boolean landAtTarget;
    /**
     * Eased toward a target angle in degrees every tick on both sides. The previous values are
     * copied first so the motion can be interpolated between ticks.
     */
    public float flightPitch;
    public float flightBank;
    public float previousFlightPitch;
    public float previousFlightBank;

    public NativeFlyingEntity(EntityType<? extends NativeFlyingEntity> type, Level level) {
        super(type, level);
        // Replaces the move control set up by the superclass, so setWantedPosition in moveTo goes
        // to CustomFlightMoveControl.
        moveControl = new CustomFlightMoveControl(this);
    }

    @Override
    public PrehistoricProfile profile() {
        // Looks up the profile by the entity type's registry path. requireNonNull throws if no
        // profile matches, so every entity type built on this class needs one.
        return Objects.requireNonNull(PrehistoricProfile.find(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New creatures start grounded.
        builder.define(FLYING, false);
        builder.define(TAKING_OFF, false);
    }

    @Override
    protected void registerGoals() {
        PrehistoricFlyingGoals.register(this, goalSelector, targetSelector);
    }

    @Override
    protected PrehistoricSleep createSleepSystem() {
        return new FlyingSleep(this);
    }

    public FlyingLanding landing() {
        if (landing == null) landing = new FlyingLanding(this);
        return landing;
    }

    public boolean seekingLanding() {
        return landing().pending();
    }

    public boolean isFlying() {
        return entityData.get(FLYING);
    }

    public boolean isTakingOff() {
        return entityData.get(TAKING_OFF);
    }

    public void setFlying(boolean flying) {
        entityData.set(FLYING, flying);
        // Gravity stays off while a take-off is still running, even when flying is cleared.
        setNoGravity(flying || isTakingOff());
        if (!flying) {
            verticalInput = 0;
            // Clearing flightTicks restarts the exhaustion count for the next flight;
            // setMoving(false) stops the flight move control from steering.
            flightTicks = 0;
            flightTarget = null;
            if (moveControl instanceof CustomFlightMoveControl control) control.setMoving(false);
        }
    }

    /** Starts the short climb that ends in flight. */
    public void startTakeOff() {
        // Once airborne, further calls are ignored, so a running countdown is never restarted.
        if (isFlying() || isTakingOff()) return;
        setSleeping(false);
        getNavigation().stop();
        takeOffTicks = TAKE_OFF_TICKS;
        entityData.set(TAKING_OFF, true);
        setNoGravity(true);
    }

    public void cancelTakeOff() {
        if (!isTakingOff()) return;
        takeOffTicks = 0;
        entityData.set(TAKING_OFF, false);
        // Gravity comes back unless the creature is already flying.
        setNoGravity(isFlying());
    }

    /** A rider steers only an adult it controls, and only with a whip in hand. */
    public boolean canSteer() {
        // True only when the controlling passenger is a player holding a whip in either hand.
        return getControllingPassenger() instanceof Player rider
                && (isWhip(rider.getMainHandItem()) || isWhip(rider.getOffhandItem()));
    }

    private static boolean isWhip(ItemStack stack) {
        // Items are compared by registry id, not by class.
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(FossilsRegistry.id("whip"));
    }

    /** 0 level flight, 1 climb, 2 descend. */
    public int verticalInput() {
        return verticalInput;
    }

    public void setVerticalInput(int input) {
        // Out-of-range input is clamped; for example, 5 becomes 2 and -1 becomes 0.
        verticalInput = Mth.clamp(input, 0, 2);
    }

    /**
     * Flies to target, taking off first if allowed and still on the ground. With land set, the bird
     * comes down once it is over the target; a landing target on the ground is walked to.
     */
    public void moveTo(Vec3 target, boolean land, boolean takeOff) {
        flightTarget = target;
        landAtTarget = land;
        if (!isFlying() && !isTakingOff()) {
            // On the ground, a landing target, or a move where take-off is not allowed, becomes an
            // ordinary ground path.
            if (land || !takeOff) {
                getNavigation().moveTo(target.x, target.y, target.z, 1.0D);
                return;
            }
            startTakeOff();
        }
        // A landing target is aimed 0.5 above, so a target at y 64 is flown to at 64.5, just
        // inside the 2-block height window that tick uses to drop the creature.
        moveControl.setWantedPosition(target.x, target.y + (land ? 0.5D : 0.0D), target.z, 1.0D);
    }

    /**
     * The support block of a spot to land on: the top of a random loaded column within 16 blocks
     * (32 when far is set) that passes FlyingLanding.destination. Null after ten misses.
     */
    public BlockPos findLandPosition(boolean far) {
        // nextInt(radius * 2 + 1) minus radius gives offsets from -radius to +radius; with a
        // radius of 16 that is -16 to 16.
        int radius = far ? 32 : 16;
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = getBlockX() + random.nextInt(radius * 2 + 1) - radius;
            int z = getBlockZ() + random.nextInt(radius * 2 + 1) - radius;
            BlockPos column = new BlockPos(x, getBlockY(), z);
            // Columns in unloaded chunks are skipped, not loaded, and still use up one of the ten
            // attempts.
            if (!level().hasChunkAt(column)) continue;
            // MOTION_BLOCKING gives the first free height above the column, so subtracting 1 gives
            // the topmost blocking block.
            BlockPos support = new BlockPos(x, level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z);
            if (FlyingLanding.destination(this, support) != null) return support;
        }
        return null;
    }

    /**
     * A free point in the air within 16 blocks sideways and 4 to 12 blocks above the ground, or null
     * after ten misses.
     */
    public Vec3 generateAirTarget() {
        for (int attempt = 0; attempt < 10; attempt++) {
            // Offsets run from -16 to 16 in x and z.
            double x = getX() + random.nextInt(33) - 16;
            double z = getZ() + random.nextInt(33) - 16;
            if (!level().hasChunkAt(BlockPos.containing(x, getY(), z))) continue;
            double ground = level().getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            // nextInt(9) adds 0 to 8, so over ground at 70 the height is 74 to 82.
            double y = ground + 4 + random.nextInt(9);
            // Rejected if the creature's top would reach the level's maximum height.
            if (y + getBbHeight() >= level().getMaxY()) continue;
            Vec3 target = new Vec3(x, y, z);
            // Checks that the creature's current box, shifted to the target, hits nothing.
            AABB box = getBoundingBox().move(target.subtract(position()));
            if (level().noCollision(this, box)) return target;
        }
        return null;
    }

    /** The box the bird needs where it lands: its standing size. */
    public EntityDimensions landingDimensions() {
        return getDimensions(Pose.STANDING);
    }

    /** The clip shown while taking off: a take-off clip if the species has one, else its flight clip. */
    public String takeOffAnimation() {
        PrehistoricMotionData motion = PrehistoricMotionData.of(level(), profile());
        // Compares only the part after the last dot, so "a.b.take_off" matches on "take_off".
        // orElse evaluates its argument eagerly, so motion.first("fly") is called even when a
        // take-off clip is found.
        return motion.allAnimations().stream().map(PrehistoricMotionData.Animation::name)
                .filter(name -> name.substring(name.lastIndexOf('.') + 1).contains("take"))
                .findFirst().orElse(motion.first("fly").name());
    }

    @Override
    public boolean canEatWhileMoving() {
        // Eating while moving is allowed only on the ground.
        return !isFlying();
    }

    @Override
    public void tick() {
        super.tick();
        previousFlightPitch = flightPitch;
        previousFlightBank = flightBank;
        if (isFlying() && getControllingPassenger() != null) {
            // A ridden bird noses up to climb and down to descend, and banks into turns.
            float pitch = verticalInput == 1 ? -25.0F : verticalInput == 2 ? 25.0F : 0.0F;
            float bank = Mth.clamp(Mth.wrapDegrees(getYRot() - yRotO) * -3.0F, -30.0F, 30.0F);
            flightPitch = Mth.approach(flightPitch, pitch, 5.0F);
            flightBank = Mth.approach(flightBank, bank, 5.0F);
        } else {
            flightPitch = Mth.approach(flightPitch, 0.0F, 5.0F);
            flightBank = Mth.approach(flightBank, 0.0F, 5.0F);
        }
        // Pitch and bank are eased on both sides; everything below runs only on a living server
        // entity.
        if (level().isClientSide() || !isAlive()) return;
        // TAKING_OFF is cleared before setFlying(true), which then keeps gravity off because the
        // creature is now flying.
        if (isTakingOff() && --takeOffTicks <= 0) {
            entityData.set(TAKING_OFF, false);
            setFlying(true);
        }
        if (!isFlying()) return;
        // Touching ground or water ends a flight, unless a rider is climbing away from it.
        if ((onGround() || isInWater()) && !(getControllingPassenger() != null && verticalInput == 1)) {
            setFlying(false);
            // Any pending landing request is dropped along with the flight.
            landing().clear();
            return;
        }
        // Over a landing target, the bird stops flying and drops onto it.
        if (landAtTarget && flightTarget != null && getControllingPassenger() == null
                && position().distanceToSqr(flightTarget.x, position().y, flightTarget.z) < 1.0D
                && getY() - flightTarget.y < 2.0D) {
            setFlying(false);
            return;
        }
        // Because of short-circuiting, flightTicks grows only while unridden. From 1200 on, a
        // search runs every 20 ticks (1200, 1220, ...) until a spot is found and a landing is
        // pending.
        if (getControllingPassenger() == null && ++flightTicks >= EXHAUSTION_TICKS && flightTicks % 20 == 0
                && !seekingLanding()) {
            BlockPos spot = findLandPosition(false);
            if (spot != null) landing().request(spot, FlyingLanding.Reason.EXHAUSTION);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide()) return;
        // Paths through the air while flying, over the ground otherwise.
        boolean airborne = isFlying() || isTakingOff();
        // Swaps only when the airborne state and the navigation type disagree. Stopping first
        // drops the old path so it is not followed into the new mode.
        if (airborne != navigation instanceof FlightPathNavigation) {
            navigation.stop();
            navigation = airborne ? new FlightPathNavigation(this, level()) : createNavigation(level());
        }
    }

    @Override
    public void travel(Vec3 input) {
        if (isTakingOff()) {
            // Horizontal speed halves each tick, and vertical speed is fixed at 0.25 rather than
            // added on, so the climb rate never builds up.
            setDeltaMovement(getDeltaMovement().multiply(0.5D, 0.0D, 0.5D).add(0.0D, 0.25D, 0.0D));
            move(MoverType.SELF, getDeltaMovement());
            return;
        }
        if (!isFlying()) {
            super.travel(input);
            return;
        }
        if (getControllingPassenger() instanceof Player) {
            // The rider's input drives the bird along its heading; climbing and descending come
            // from the vertical input.
            float speed = (float) getAttributeValue(Attributes.FLYING_SPEED) * 0.1F;
            moveRelative(speed, new Vec3(input.x, 0.0D, input.z));
            double climb = verticalInput == 1 ? 0.2D : verticalInput == 2 ? -0.2D : 0.0D;
            Vec3 motion = getDeltaMovement();
            // Vertical speed closes 30% of the gap to the climb rate each tick; starting from 0 on
            // a climb, it goes to 0.06, then to 0.102.
            setDeltaMovement(motion.x, motion.y + (climb - motion.y) * 0.3D, motion.z);
        }
        // Applies to unridden flight too, which adds nothing here and moves only with its current
        // motion. With the 0.91 damping and no new input, speed falls to about 39% within ten
        // ticks.
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91D));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Flying", isFlying());
        // The flight counter is saved so exhaustion progress survives a reload.
        output.putInt("FlightTicks", flightTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Take-off is not saved. It is cleared before setFlying, so the gravity setting depends
        // only on the loaded flying flag.
        cancelTakeOff();
        setFlying(input.getBooleanOr("Flying", false));
        // A negative stored count is treated as 0.
        flightTicks = Math.max(0, input.getIntOr("FlightTicks", 0));
    }
}
