/*
 * Runs a server-side leap attack as a small state machine whose phase lives in the synced LEAP
 * value, so clients can pick animations from it. beginLeap checks its preconditions and enters
 * WINDUP. tickLeap counts phaseTicks down, launches into FLYING, and watches for contact. Contact,
 * found either by push or by the per-tick box check, goes to tryLatch, which either rides the
 * target (LATCHED) or lands one hit and moves to LANDING. stopLeap returns to IDLE from any phase.
 * While any non-IDLE phase is active, the move and look controllers do nothing. A latch is saved
 * as the mount's UUID, and tickLeap accepts it after loading only if the entity is then riding a
 * living mount with that UUID.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.RawAnimation;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.RestrictSunGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Leaping predators: wind up, leap at a target, then latch on and bite until the prey dies or breaks away, or land. */
public final class NativeLeapingEntity extends NativeExtendedLandEntity {
    /**
     * IDLE is the only phase in which isLeaping() is false; every other value suppresses movement
     * and look control.
     */
    public static final int IDLE = 0, WINDUP = 1, FLYING = 2, LATCHED = 3, LANDING = 4;
    /**
     * Synced so the client-side specialMovementAnimation sees the same phase the server sets.
     */
    private static final EntityDataAccessor<Integer> LEAP =
            SynchedEntityData.defineId(NativeLeapingEntity.class, EntityDataSerializers.INT);
    private LivingEntity leapTarget;
    /**
     * UUID read from save data for a latch in progress, kept until tickLeap can match it against
     * the actual vehicle.
     */
    private UUID restoredTarget;
    /**
     * Countdown for the current phase: the windup delay, a minimum of 5 flight ticks, or the
     * landing clip length.
     */
    private int phaseTicks;
    /**
     * Set to 60 when a leap begins and when a latch ends, and decremented once per server tick in
     * tickLeap.
     */
    private int leapCooldown;
    private boolean lastWasLeap;
    /**
     * Where a target lost during windup last stood, so the launch still goes toward that spot.
     */
    private Vec3 abandonedTarget;
    public NativeLeapingEntity(EntityType<? extends NativeLeapingEntity> type, Level level) {
        super(type, level);
        // Skipping tick while leaping stops the controllers from overwriting the launch velocity
        // and facing set in tickLeap.
        moveControl = new PrehistoricMoveControl(this) {
            @Override
            public void tick() { if (!NativeLeapingEntity.this.isLeaping()) super.tick(); }
        };
        lookControl = new LookControl(this) {
            @Override
            public void tick() { if (!NativeLeapingEntity.this.isLeaping()) super.tick(); }
        };
    }
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(LEAP, IDLE);
    }
    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(profile() == PrehistoricProfile.DEINONYCHUS ? 5 : 19, new RestrictSunGoal(this));
    }
    @Override public double targetScale() { return canLatch() ? 2D : super.targetScale(); }
    @Override
    public boolean canAttack(LivingEntity target) {
        // Latching species refuse targets whose registry key is the deinonychus id; Compsognathus
        // has no such exclusion.
        return super.canAttack(target) && (!canLatch()
                || !BuiltInRegistries.ENTITY_TYPE.getKey(target.getType()).equals(FossilsRegistry.id("deinonychus")));
    }
    public boolean canLatch() { return profile() != PrehistoricProfile.COMPSOGNATHUS; }
    public int leapState() { return entityData.get(LEAP); }
    public boolean isLeaping() { return leapState() != IDLE; }
    public LivingEntity leapTarget() { return leapTarget; }
    /** Latching species have separate leap, latched and land clips; Compsognathus reuses its attack clip. */
    public String leapClip(String phase) {
        return "animation." + profile().id + "." + (canLatch() ? phase : "attack"); }
    /**
     * A near target gets a 1 in 5 chance each call. Otherwise a far leap needs the cooldown
     * expired if the last choice was a leap, and a distance under sqrt(30), about 5.48 blocks.
     */
    public boolean chooseLeap(LivingEntity target, boolean near) {
        if (!onGround() || isLeaping()) return false;
        if (near) return random.nextInt(5) == 0;
        return (!lastWasLeap || leapCooldown == 0) && !target.isVehicle()
                && distanceToSqr(target) < 30D;
    }
    /**
     * Clearing the flag lets the next far leap skip the cooldown check in chooseLeap.
     */
    public void choseOrdinaryAttack() { lastWasLeap = false; }
    public boolean beginLeap(LivingEntity target) {
        // Returns false without touching any state if a precondition fails; the range and
        // passenger checks repeat chooseLeap's.
        if (level().isClientSide() || isLeaping() || !onGround() || isSleeping()
                || order() == 2
                || isVehicle() || target == null || !target.isAlive() || !canAttack(target)
                || distanceToSqr(target) >= 30D || !hasLineOfSight(target) || target.isVehicle()) return false;
        // Clears leftovers from a restored latch or an abandoned leap.
        leapTarget = target; restoredTarget = null; abandonedTarget = null; lastWasLeap = true; leapCooldown = 60;
        getNavigation().stop();
        lookAt(target, 100F, 10F);
        setDeltaMovement(Vec3.ZERO);
        // Latching species wait out the leap clip's delay so the launch lines up with the
        // animation; Compsognathus launches after 2 ticks.
        phaseTicks = canLatch() ? PrehistoricMotionData.of(level(), profile()).leapDelay(leapClip("leap")) : 2;
        entityData.set(LEAP, WINDUP);
        return true;
    }
    public void stopLeap() {
        if (leapState() == LATCHED) leapCooldown = 60;
        // Dismounts only from the leap target or the restored mount, so an unrelated vehicle is
        // kept.
        if (getVehicle() == leapTarget || restoredTarget != null && getVehicle() != null
                && getVehicle().getUUID().equals(restoredTarget))
            stopRiding();
        entityData.set(LEAP, IDLE); leapTarget = null; restoredTarget = null; abandonedTarget = null; phaseTicks = 0;
    }
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) tickLeap();
    }
    public void tickLeap() {
        if (level().isClientSide()) return;
        if (leapCooldown > 0) leapCooldown--;
        if (restoredTarget != null) {
            if (!(getVehicle() instanceof LivingEntity mount) || !mount.getUUID().equals(restoredTarget)
                    || !mount.isAlive() || !canAttack(mount) || !canLatch()) {
                stopLeap();
                return;
            }
            leapTarget = mount;
            restoredTarget = null;
            entityData.set(LEAP, LATCHED);
        }
        if (!isLeaping()) return;
        if (isSleeping() || order() == 2 || isVehicle()) { stopLeap(); return; }
        // A lost target during windup turns into a leap at its last position; in any later phase
        // the leap ends. The vehicle check catches prey that is carrying some other rider.
        if (leapTarget != null && (!leapTarget.isAlive() || !canAttack(leapTarget) || leapTarget.level() != level()
                || leapTarget.isVehicle() && getVehicle() != leapTarget)) {
            if (leapState() == WINDUP) { abandonedTarget = leapTarget.position(); leapTarget = null; }
            else { stopLeap(); return; }
        }
        if (leapState() == WINDUP) {
            // Pre-decrement: with phaseTicks 2 the launch happens on the second tick.
            if (--phaseTicks > 0) return;
            Vec3 target = leapTarget == null ? abandonedTarget : leapTarget.position();
            if (target == null) { stopLeap(); return; }
            // Height to the top of the target, capped at 5 and uncapped below. A rise of 0 gives
            // an upward speed of 0.183, a rise of 2 gives 0.599, and a rise of 5 gives 0.818. A
            // target 2 blocks lower gives -0.449.
            double rise = Math.min(target.y + (leapTarget == null ? 0F : leapTarget.getBbHeight()) - getY(), 5D);
            Vec3 flight = target.subtract(position()).normalize();
            // Adding the prey's horizontal velocity leads a moving target.
            if (leapTarget != null) flight = flight.add(leapTarget.getDeltaMovement().x, 0, leapTarget.getDeltaMovement().z);
            setDeltaMovement(flight.x, -0.027D * rise * rise + 0.262D * rise + 0.183D, flight.z); setOnGround(false);
            // Five ticks must pass before a landing is accepted, because the entity may still read
            // as on ground right after the launch.
            entityData.set(LEAP, FLYING); phaseTicks = 5;
        } else if (leapState() == FLYING) {
            if (leapTarget != null && getBoundingBox().intersects(leapTarget.getBoundingBox())) tryLatch(leapTarget);
            // The state is checked again because tryLatch above may already have left FLYING.
            if (leapState() == FLYING && --phaseTicks <= 0 && onGround()) {
                entityData.set(LEAP, LANDING);
                phaseTicks = canLatch() ? PrehistoricMotionData.of(level(), profile())
                        .named(leapClip("land")).lengthTicks() : 2;
            }
        } else if (leapState() == LANDING && --phaseTicks <= 0) stopLeap();
        else if (leapState() == LATCHED) {
            if (leapTarget == null || getVehicle() != leapTarget) { stopLeap(); return; }
            // Bites when tickCount is a multiple of 20, so the first bite comes 1 to 20 ticks
            // after latching.
            if (tickCount % 20 == 0)
                leapTarget.hurtServer((ServerLevel) level(), damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
            // Releases at once if the bite killed the prey.
            if (leapTarget != null && !leapTarget.isAlive()) stopLeap();
        }
    }
    /**
     * Only the current leap target in FLYING counts. The 0.05 inflation accepts boxes that are
     * just touching.
     */
    public boolean tryLatch(Entity target) {
        if (level().isClientSide() || leapState() != FLYING || target != leapTarget || !leapTarget.isAlive() || !canAttack(leapTarget)
                || !getBoundingBox().inflate(0.05).intersects(target.getBoundingBox())
                || !hasLineOfSight(target)) return false;
        // Latching needs a latching species, a target with no passengers, and a successful
        // startRiding. Anything else, including every Compsognathus contact, deals one hit and
        // lands.
        if (canLatch() && target.getPassengers().isEmpty() && startRiding(target, true, true)) {
            entityData.set(LEAP, LATCHED); phaseTicks = 0; return true;
        }
        leapTarget.hurtServer((ServerLevel) level(), damageSources().mobAttack(this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        entityData.set(LEAP, LANDING); phaseTicks = canLatch() ? PrehistoricMotionData.of(level(), profile())
                .named(leapClip("land")).lengthTicks() : 2; return true;
    }
    /**
     * Collisions feed tryLatch, which ignores any entity other than the leap target.
     */
    @Override public void push(Entity entity) { super.push(entity); tryLatch(entity); }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean result = super.hurtServer(level, source, amount);
        // When the latched prey strikes back and the damage lands, there is a 50% chance of being
        // shaken off.
        if (result && leapState() == LATCHED && source.getEntity() == leapTarget
                && random.nextBoolean()) stopLeap();
        return result;
    }
    @Override
    protected RawAnimation specialMovementAnimation() {
        return switch (leapState()) {
            case WINDUP, FLYING -> RawAnimation.begin().thenPlayAndHold(leapClip("leap"));
            case LATCHED -> RawAnimation.begin().thenLoop(leapClip("latched"));
            case LANDING -> RawAnimation.begin().thenPlayAndHold(leapClip("land"));
            // Horizontal speed above 0.001 blocks per tick (squared 1.0E-6) counts as running for
            // Compsognathus.
            default -> profile() == PrehistoricProfile.COMPSOGNATHUS
                    && getDeltaMovement().horizontalDistanceSqr() > 1.0E-6D && !isSleeping()
                    && order() != 2
                    ? RawAnimation.begin().thenLoop(PrehistoricMotionData.of(level(),
                    profile()).first("run").name()) : super.specialMovementAnimation();
        };
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("AttackRiding", leapState() == LATCHED);
        // Falls back to restoredTarget when saving before tickLeap has resolved it into
        // leapTarget.
        UUID saved = leapTarget == null ? restoredTarget : leapTarget.getUUID();
        if (leapState() == LATCHED && saved != null) output.store("AttackRidingVehicle", UUIDUtil.CODEC, saved);
        output.putInt("LeapCooldown", leapCooldown); output.putBoolean("LastWasLeap", lastWasLeap);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Reset first, then set to LATCHED if a UUID was saved, so tickLeap verifies the mount on
        // the next server tick.
        super.readAdditionalSaveData(input); leapTarget = null; entityData.set(LEAP, IDLE);
        restoredTarget = input.getBooleanOr("AttackRiding", false)
                ? input.read("AttackRidingVehicle", UUIDUtil.CODEC).orElse(null) : null;
        if (restoredTarget != null) entityData.set(LEAP, LATCHED);
        // Clamped into the 0 to 60 range that the cooldown takes at runtime.
        leapCooldown = Math.clamp(input.getIntOr("LeapCooldown", 0), 0, 60);
        lastWasLeap = input.getBooleanOr("LastWasLeap", false);
    }
}
