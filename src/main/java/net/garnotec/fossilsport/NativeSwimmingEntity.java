/*
 * Water creature whose behaviour is chosen from its PrehistoricProfile: trilobite species crawl on
 * a trilobite navigator, other non-aquatic species use amphibious navigation, and fully aquatic
 * ones are water-bound. On the server, each tick counts time in water or on land, ends a hold
 * whose victim died or dismounted, and makes a fully aquatic creature lose air and take dry-out
 * damage while out of water. A grab makes the target ride this entity at the species' grab point;
 * startGrab and stopGrab keep the server-side grabbed field and the synced GRABBING flag in step.
 * In water, travel moves the creature itself with drag, and a rider's input is scaled down.
 */
package net.garnotec.fossilsport;

import java.util.Objects;
import java.util.Set;

import net.garnotec.fossilsport.navigation.AmphibiousPathNavigation;
import net.garnotec.fossilsport.navigation.TrilobitePathNavigation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A creature of the water. Fully aquatic species dry out and lie helpless when stranded; amphibious
 * ones walk ashore and return; trilobites crawl the sea floor. Grabbing species can hold a small
 * victim or toy in their jaws for a while.
 */
public class NativeSwimmingEntity extends NativePrehistoricEntity implements PrehistoricSwimmer {
    /**
     * Synced so clients can tell the creature is holding something; the grabbed entity itself is
     * kept only on the server.
     */
    private static final EntityDataAccessor<Boolean> GRABBING =
            SynchedEntityData.defineId(NativeSwimmingEntity.class, EntityDataSerializers.BOOLEAN);
    private static final Set<PrehistoricProfile> TRILOBITES = Set.of(PrehistoricProfile.DICRANURUS,
            PrehistoricProfile.LONCHODOMAS, PrehistoricProfile.SCOTOHARPES, PrehistoricProfile.WALLISEROPS);
    /**
     * Counts consecutive ticks in water; it resets to zero once the creature stands on ground.
     */
    private int timeInWater;
    /**
     * Counts consecutive ticks on ground out of water; it resets to zero in water.
     */
    private int timeOnLand;
    private Entity grabbed;
    private long grabStarted;

    public NativeSwimmingEntity(EntityType<? extends NativeSwimmingEntity> type, Level level) {
        super(type, level);
        // Replaces the move control set up by the parent constructor.
        moveControl = new CustomSwimMoveControl(this);
    }

    @Override
    public PrehistoricProfile profile() {
        // Throws if the entity type's registry path has no matching profile, so every type using
        // this class needs a profile under the same name.
        return Objects.requireNonNull(PrehistoricProfile.find(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GRABBING, false);
    }

    @Override
    protected void registerGoals() {
        PrehistoricSwimmingGoals.register(this, goalSelector, targetSelector);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        if (trilobite()) return new TrilobitePathNavigation(this, level);
        // Trilobites are checked first, so they get the crawling navigator even though they also
        // count as amphibious.
        return isAmphibious() ? new AmphibiousPathNavigation(this, level) : new WaterBoundPathNavigation(this, level);
    }

    @Override
    public boolean swimmingFamily() {
        return true;
    }

    public boolean trilobite() {
        return TRILOBITES.contains(profile());
    }

    /** Everything but the fully aquatic species can leave the water. */
    @Override
    public boolean isAmphibious() {
        return profileData().moving != PrehistoricProfile.Moving.AQUATIC;
    }

    /** Trilobites crawl instead of swimming. */
    @Override
    public boolean canSwim() {
        return !trilobite();
    }

    /** The pace in water relative to the pace on land, from the species' speeds at this age. */
    @Override
    public double swimSpeed() {
        // Growth is the share of adulthood reached, capped at 1: for example, lifeTicks 12000 with
        // adultTicks 24000 gives 0.5.
        double growth = Math.min(1.0D, lifeTicks() / (double) profileData().adultTicks);
        double land = profileData().movementSpeed(growth, false);
        // Example: land speed 0.1 and water speed 0.25 give 2.5. A land speed of zero returns 1
        // instead of dividing by zero.
        return land > 0.0D ? profileData().movementSpeed(growth, true) / land : 1.0D;
    }

    /** A fully aquatic creature stranded out of water. */
    public boolean isBeached() {
        // Trilobites and amphibious species are never beached.
        return !trilobite() && !isAmphibious() && !isInWater();
    }

    public int timeInWater() {
        return timeInWater;
    }

    public int timeOnLand() {
        return timeOnLand;
    }

    public boolean isGrabbing() {
        return entityData.get(GRABBING);
    }

    public Entity grabbedEntity() {
        return grabbed;
    }

    /** Game time the current hold began. */
    public long grabStarted() {
        return grabStarted;
    }

    /** Widest victim or toy the jaws can hold. */
    public double grabTargetSize() {
        // Half the creature's own width; for example, a 2-block-wide creature can hold targets up
        // to 1 block wide.
        return getBbWidth() / 2.0D;
    }

    /** Takes the target into its jaws; it rides at the species' grab point until released. */
    public boolean startGrab(Entity target) {
        // The cheap checks come first and startRiding comes last, because it is the step that
        // actually mounts the target; any failure leaves no state changed.
        if (level().isClientSide() || isGrabbing() || target == this || !target.isAlive()
                || target.isPassenger() || !target.startRiding(this, true, true)) {
            return false;
        }
        grabbed = target;
        // Game time, not a tick counter, so the hold's age is current game time minus this value.
        grabStarted = level().getGameTime();
        entityData.set(GRABBING, true);
        return true;
    }

    public void stopGrab() {
        // Dismounts only when the target still rides this creature, so a victim that already got
        // off is left alone.
        if (grabbed != null && grabbed.getVehicle() == this) grabbed.stopRiding();
        grabbed = null;
        grabStarted = 0L;
        entityData.set(GRABBING, false);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // A species without a grab point uses the normal passenger position, even for the grabbed
        // target.
        Vec3 grab = PrehistoricMotionData.of(level(), profile()).grab;
        if (passenger == grabbed && grab != null) {
            // The grab offset is in the creature's own frame; it is scaled with the entity and
            // turned by its yaw, converted from degrees to radians, to follow the creature's
            // heading.
            return grab.scale(scale).yRot(-getYRot() * ((float) Math.PI / 180.0F));
        }
        return super.getPassengerAttachmentPoint(passenger, dimensions, scale);
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public void tick() {
        // Air is read before super.tick so the beached countdown falls by exactly one each tick
        // from this value, whatever the parent did with air meanwhile.
        int air = getAirSupply();
        super.tick();
        // Counters, grab checks and air run only on the server and only while alive.
        if (!(level() instanceof ServerLevel server) || !isAlive()) return;
        if (isInWater()) {
            timeInWater++;
            timeOnLand = 0;
        } else if (onGround()) {
            timeInWater = 0;
            timeOnLand++;
        }
        // A victim that got free ends the hold.
        if (grabbed != null && (!grabbed.isAlive() || grabbed.getVehicle() != this)) stopGrab();
        // Stranded, a fully aquatic creature dries out as a fish does.
        if (isBeached()) {
            setAirSupply(air - 1);
            // Once the air goes past the full supply down to -20, it is reset to 0 and 2 damage is
            // dealt, so a stranded creature takes 2 damage every 20 ticks.
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurtServer(server, damageSources().dryOut(), 2.0F);
            }
        } else {
            // Any creature that is not beached, in water or not, stays at full air.
            setAirSupply(getMaxAirSupply());
        }
    }

    @Override
    public void travel(Vec3 input) {
        // Out of water, and for trilobites at all times, the parent's travel runs unchanged.
        if (!isInWater() || trilobite()) {
            super.travel(input);
            return;
        }
        float speed = getSpeed();
        if (getControllingPassenger() instanceof Player rider) {
            // A rider's input is a whole step; in water it only nudges the creature along. The
            // rider dives and surfaces by looking down or up.
            speed *= 0.1F;
            // Looking down gives a positive pitch and so a downward push: at 90 degrees with full
            // forward input, the creature sinks 0.05 per tick.
            setDeltaMovement(getDeltaMovement().add(0.0D,
                    -Math.sin(rider.getXRot() * Math.PI / 180.0D) * 0.05D * input.z, 0.0D));
        }
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        // Keeps 90% of the velocity each tick, so a creature that stops swimming slows to a halt.
        setDeltaMovement(getDeltaMovement().scale(0.9D));
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Frees the victim before removal, so it does not stay mounted on an entity that is gone.
        if (grabbed != null) stopGrab();
        super.remove(reason);
    }
}
