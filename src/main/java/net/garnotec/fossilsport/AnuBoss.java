/*
 * Declares the Anu boss entity. His combat is a state machine: PhaseSystem keeps one Phase object
 * per AnuPhase, and customServerAiStep runs the current one every server tick. Each phase counts
 * its ticks down and then calls setPhase, which ends that phase, begins the next, and writes the
 * new ordinal into the synced PHASE value. Clients mirror that value through show, which skips
 * begin and end, and they run only client ticks. The arena links his death or discard to
 * AnuArenaState, and home limits how far he may roam.
 */
package net.garnotec.fossilsport;

import java.util.EnumMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Anu, the lair's boss. The fight runs through the phases of AnuPhase; the current one is synced
 * to clients so they know when he flies. Killing him wins the arena he was released into; if he
 * is removed any other way, the arena is lost and its barriers drop.
 */
public class AnuBoss extends Monster {
    /**
     * Holds the phase ordinal that is sent to clients. Clients wrap it with floorMod, and on load
     * it is clamped, so a bad value never indexes outside the phase list.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(AnuBoss.class, EntityDataSerializers.INT);
    /** Damage taken on foot before Anu turns to one of his other phases. */
    private static final float MELEE_DAMAGE_LIMIT = 60.0F;

    /**
     * This initializer runs after the Monster constructor has already called defineSynchedData,
     * which is why onSyncedDataUpdated has to allow it to be null.
     */
    public final PhaseSystem phaseSystem = new PhaseSystem();
    /** Position of the sarcophagus that released him, which keys his arena; null for an egg. */
    private @Nullable BlockPos arena;
    /** Anu never strays more than 25 blocks from here. */
    private @Nullable BlockPos home;
    /**
     * Client-only and never saved, so music starts at most once for each entity instance.
     */
    private boolean musicStarted;

    public AnuBoss(EntityType<? extends AnuBoss> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this keeps the boss from despawning
        // while his arena is running.
        setPersistenceRequired();
        xpReward = 100;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 600.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /** Binds Anu to the arena of the sarcophagus at this position; it also becomes his home. */
    public void setArena(BlockPos origin) {
        // An immutable copy is kept, so a mutable position passed in by the caller cannot later
        // move his arena.
        arena = origin.immutable();
        home = arena;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts as MELEE, which matches the phase that PhaseSystem's constructor selects.
        builder.define(PHASE, AnuPhase.MELEE.ordinal());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // The phase system is still null while the entity constructor defines its data.
        if (PHASE.equals(key) && level().isClientSide() && phaseSystem != null) {
            // floorMod keeps the index in range even for negative values. With L phases, a value
            // of L + 1 maps to 1 and -1 maps to L - 1.
            phaseSystem.show(AnuPhase.values()[Math.floorMod(entityData.get(PHASE), AnuPhase.values().length)]);
        }
    }

    @Override
    protected void registerGoals() {
        // Hand to hand only while on foot.
        lairGoals(this, goalSelector, targetSelector, new MeleeAttackGoal(this, 1.0, true) {
            @Override
            public boolean canUse() {
                // The melee goal refuses to start or continue while the current phase flies, so
                // pathing does not fight the hovering movement of Flight.
                return !phaseSystem.getCurrentPhase().isFlying() && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !phaseSystem.getCurrentPhase().isFlying() && super.canContinueToUse();
            }
        });
    }

    /**
     * The goals shared by Anu and his servants: fight with the given melee goal, stroll and look
     * around, strike back and hunt the nearest player.
     */
    static void lairGoals(PathfinderMob mob, GoalSelector goals, GoalSelector targets, Goal melee) {
        // Lower numbers have higher priority: floating comes first, fighting at 2 comes before
        // wandering, and the two look goals share priority 8.
        goals.addGoal(0, new FloatGoal(mob));
        goals.addGoal(2, melee);
        goals.addGoal(7, new WaterAvoidingRandomStrollGoal(mob, 0.8));
        goals.addGoal(8, new LookAtPlayerGoal(mob, Player.class, 16.0F));
        goals.addGoal(8, new RandomLookAroundGoal(mob));
        // Retaliating against an attacker outranks hunting. The true flag means the nearest player
        // is chosen only if the mob can see them.
        targets.addGoal(1, new HurtByTargetGoal(mob));
        targets.addGoal(2, new NearestAttackableTargetGoal<>(mob, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // AnuPresentation ignores this until the client installs its music.
            if (!musicStarted) {
                // The flag is set before the call, so if startMusic does nothing, it is still not
                // retried on later ticks.
                musicStarted = true;
                AnuPresentation.startMusic(this);
            }
            // Clients run only the visual side of the phase; the timers and phase changes belong
            // to the server.
            phaseSystem.current.doClientTick();
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // An Anu hatched from an egg has no saved arena, so his home becomes wherever he stands on
        // his first server tick. This has to happen before keepHome, which reads home.
        if (home == null) {
            home = blockPosition();
        }
        phaseSystem.current.doServerTick();
        keepHome(level);
    }

    /** Brings Anu back onto the ground above his home once he is more than 25 blocks away. */
    private void keepHome(ServerLevel level) {
        // The offsets are measured from the centre of the home block, and withinHome decides
        // whether they are still in range.
        if (AnuEncounterSafety.withinHome(getX() - (home.getX() + 0.5), getZ() - (home.getZ() + 0.5))) {
            return;
        }
        int x = home.getX();
        int z = home.getZ();
        // The search starts eight blocks above home and goes down to the world's minimum height,
        // testing for air. Anu is placed one block above the height it returns. If it finds
        // nothing, he stays where he is.
        OptionalInt ground = AnuEncounterSafety.ground(home.getY() + 8, level.getMinY(),
                y -> level.getBlockState(new BlockPos(x, y, z)).isAir());
        if (ground.isPresent()) {
            // Navigation and momentum are cleared first, so he does not walk or drift straight
            // back out after the teleport.
            getNavigation().stop();
            setDeltaMovement(Vec3.ZERO);
            teleportTo(x + 0.5, ground.getAsInt() + 1, z + 0.5);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Phases react only to hits that landed and left him alive, so a killing blow never starts
        // a phase change.
        if (hurt && !isDeadOrDying()) {
            phaseSystem.current.onHurt(source, amount);
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // An Anu without an arena, such as one from an egg, settles nothing. Otherwise true
        // records the arena as won.
        if (level() instanceof ServerLevel server && arena != null) {
            AnuArenaState.get(server).finish(server, getUUID(), true);
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        if (level() instanceof ServerLevel server) {
            // Death settles the arena in die; being discarded loses it.
            if (arena != null && reason == RemovalReason.DISCARDED) {
                AnuArenaState.get(server).finish(server, getUUID(), false);
            }
        } else {
            // On the client, removing the entity always stops its music, whatever the reason.
            AnuPresentation.stopMusic(this);
        }
        super.remove(reason);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Distance never allows a despawn.
        return false;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return phaseSystem.current.getAmbientSound();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The phase ordinal is written before the phase's own fields, which readAdditionalSaveData
        // reads back in the same order.
        output.putInt("Phase", phaseSystem.current.getPhase().ordinal());
        phaseSystem.current.save(output);
        if (arena != null) {
            output.store("ArenaOrigin", BlockPos.CODEC, arena);
        }
        if (home != null) {
            output.store("Home", BlockPos.CODEC, home);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        arena = input.read("ArenaOrigin", BlockPos.CODEC).orElse(null);
        // Saves that hold no home fall back to the arena position, or to null, in which case the
        // next server tick picks his current position.
        home = input.read("Home", BlockPos.CODEC).orElse(arena);
        // show is used here rather than setPhase, so begin does not run again. Running it would
        // reset the ticks, rebuild the defense hut or summon more sentries. Out-of-range ordinals
        // are clamped to the last phase.
        phaseSystem.show(AnuPhase.values()[Math.clamp(input.getIntOr("Phase", 0), 0, AnuPhase.values().length - 1)]);
        phaseSystem.current.load(input);
        // The loaded phase is written to the synced value so clients show it without waiting for
        // the next change.
        entityData.set(PHASE, phaseSystem.current.getPhase().ordinal());
    }

    /** Holds one instance per phase and the one that runs now. */
    public final class PhaseSystem {
        /**
         * Each phase object is created once and reused. Its fields survive between stints, and
         * begin resets the ones that must start fresh.
         */
        private final Map<AnuPhase, Phase> phases = new EnumMap<>(AnuPhase.class);
        private Phase current;

        PhaseSystem() {
            phases.put(AnuPhase.MELEE, new Melee());
            phases.put(AnuPhase.FLIGHT, new Flight());
            phases.put(AnuPhase.DEFENSE, new Defense());
            phases.put(AnuPhase.SUMMON, new Summon());
            current = phases.get(AnuPhase.MELEE);
        }

        public AnuPhaseInstance getCurrentPhase() {
            return current;
        }

        /** Ends the current phase and begins the next for its usual length. */
        public void setPhase(AnuPhase next) {
            // The old phase ends before the new one begins, so, for example, Flight gets its
            // gravity back before Defense stops navigation.
            current.end();
            current = phases.get(next);
            current.begin(next.duration());
            // Writing the ordinal here is the only way clients learn of a change made on the
            // server.
            entityData.set(PHASE, next.ordinal());
        }

        /** Switches without begin or end, for clients and for loading. */
        void show(AnuPhase phase) {
            // Only the current pointer changes; the phase's ticks and fields stay as they were.
            current = phases.get(phase);
        }
    }

    private abstract class Phase implements AnuPhaseInstance {
        private final AnuPhase phase;
        protected int ticks;

        Phase(AnuPhase phase) {
            this.phase = phase;
            // Ticks start at the full duration, so the first MELEE stint runs its whole length
            // even though begin is never called for it.
            this.ticks = phase.duration();
        }

        @Override
        public void save(ValueOutput output) {
            output.putInt("PhaseTicks", ticks);
        }

        @Override
        public void load(ValueInput input) {
            // A missing value falls back to the full duration. A negative value becomes 0, and the
            // next server tick then ends the phase at once, because decrementing 0 gives -1.
            ticks = Math.max(0, input.getIntOr("PhaseTicks", phase.duration()));
        }

        @Override
        public void doClientTick() {
        }

        @Override
        public void doServerTick() {
            // The pre-decrement means a phase begun with a duration of 100 switches on its 100th
            // server tick.
            if (--ticks <= 0) {
                phaseSystem.setPhase(next());
            }
        }

        @Override
        public AnuPhase getPhase() {
            return phase;
        }

        @Override
        public void onHurt(DamageSource source, float damage) {
        }

        @Override
        public void begin(int duration) {
            ticks = duration;
        }

        @Override
        public void end() {
        }

        @Override
        public SoundEvent getAmbientSound() {
            return FossilsAnu.sound("anu_living");
        }

        @Override
        public boolean isFlying() {
            return phase.flying();
        }

        /** The phase that follows when this one runs out. */
        protected AnuPhase next() {
            // Every phase that does not override this returns to fighting on foot when it runs
            // out.
            return AnuPhase.MELEE;
        }
    }

    private final class Melee extends Phase {
        private float damageTaken;

        Melee() {
            super(AnuPhase.MELEE);
        }

        @Override
        public void begin(int duration) {
            super.begin(duration);
            // Damage is counted separately for each melee stint, so hits from an earlier stint
            // never count toward the limit.
            damageTaken = 0;
        }

        @Override
        public void onHurt(DamageSource source, float damage) {
            // Pressed hard on foot, Anu changes tactics early.
            damageTaken += damage;
            // For example, hits of 25 bring the total to 25, then 50, then 75, so the third hit
            // triggers the switch. The next phase begins at once, in the middle of hurtServer.
            if (damageTaken >= MELEE_DAMAGE_LIMIT) {
                phaseSystem.setPhase(next());
            }
        }

        @Override
        protected AnuPhase next() {
            // Each of the three phases has a one-in-three chance.
            return switch (random.nextInt(3)) {
                case 0 -> AnuPhase.FLIGHT;
                case 1 -> AnuPhase.DEFENSE;
                default -> AnuPhase.SUMMON;
            };
        }

        @Override
        public void save(ValueOutput output) {
            super.save(output);
            output.putFloat("DamageTaken", damageTaken);
        }

        @Override
        public void load(ValueInput input) {
            super.load(input);
            // A negative stored value becomes zero.
            damageTaken = Math.max(0, input.getFloatOr("DamageTaken", 0));
        }
    }

    private final class Flight extends Phase {
        Flight() {
            super(AnuPhase.FLIGHT);
        }

        @Override
        public void begin(int duration) {
            super.begin(duration);
            // Turning gravity off lets the velocity steering below hold him in the air. end turns
            // it back on.
            setNoGravity(true);
            getNavigation().stop();
        }

        @Override
        public void doServerTick() {
            LivingEntity target = getTarget();
            // Hovers six blocks above the target, or above home without one.
            Vec3 anchor = target != null ? target.position() : Vec3.atBottomCenterOf(home);
            Vec3 toward = anchor.add(0, 6, 0).subtract(position());
            // Each tick keeps 80% of the current velocity and adds a pull toward the point above
            // the anchor. The pull is 0.05 times the remaining distance, capped at 0.1, so at 1
            // block away it is 0.05 and beyond 2 blocks it stays at 0.1. At the point itself,
            // normalize gives a zero vector.
            setDeltaMovement(getDeltaMovement().scale(0.8).add(toward.normalize().scale(Math.min(0.1, toward.length() * 0.05))));
            if (target != null) {
                getLookControl().setLookAt(target);
                // Every two seconds the sky strikes the target; ancient lightning spares Anu.
                if (ticks % 40 == 0 && level() instanceof ServerLevel server) {
                    NativeAncientLightning bolt = FossilsEquipment.LIGHTNING.create(server, EntitySpawnReason.TRIGGERED);
                    // If the entity type cannot create the bolt, that strike is skipped.
                    if (bolt != null) {
                        bolt.snapTo(target.getX(), target.getY(), target.getZ(), 0.0F, 0.0F);
                        server.addFreshEntity(bolt);
                    }
                }
            }
            // The countdown runs last, so the strike check above uses the tick value from before
            // this tick's decrement.
            super.doServerTick();
        }

        @Override
        public void doClientTick() {
            // Leaves a slow downward trail of smoke at his position on every client tick.
            level().addParticle(ParticleTypes.SMOKE, getX(), getY(), getZ(), 0, -0.1, 0);
        }

        @Override
        public void end() {
            setNoGravity(false);
        }
    }

    private final class Defense extends Phase {
        Defense() {
            super(AnuPhase.DEFENSE);
        }

        @Override
        public void begin(int duration) {
            super.begin(duration);
            // He stops wherever he is, and the hut is built around that position.
            getNavigation().stop();
            // The hut goes up only where the config allows Anu to place blocks.
            if (AnuConfig.isEnabled(AnuConfig.ANU_BLOCK_PLACING)) {
                // Both parts of the hut are built around his block position at the moment the
                // phase begins, and the floor is built before the walls.
                AnuDefenseHut.generateDefenseHutFloor(level(), blockPosition());
                AnuDefenseHut.generateDefenseHutWalls(level(), blockPosition());
            }
        }

        @Override
        public void doServerTick() {
            // Navigation is stopped again on every tick, so other goals cannot move him out of the
            // hut.
            getNavigation().stop();
            if (ticks % 10 == 0) {
                // This heals 2 health every 10 ticks, which is 4 health per second. A 200-tick
                // defense would restore 40 health.
                heal(2.0F);
            }
            super.doServerTick();
        }

        @Override
        public void doClientTick() {
            // A sparkle appears on roughly one client tick in four.
            if (random.nextInt(4) == 0) {
                level().addParticle(ParticleTypes.ENCHANT, getRandomX(1.0), getRandomY(), getRandomZ(1.0), 0, 0.2, 0);
            }
        }
    }

    private final class Summon extends Phase {
        Summon() {
            super(AnuPhase.SUMMON);
        }

        @Override
        public void begin(int duration) {
            super.begin(duration);
            // Nothing is summoned on the client, or when 4 or more sentries are already within 16
            // blocks of his bounding box. Otherwise two more are added, so there can be up to 5 in
            // range.
            if (!(level() instanceof ServerLevel server)
                    || server.getEntitiesOfClass(SentryPiglin.class, getBoundingBox().inflate(16.0)).size() >= 4) {
                return;
            }
            for (int i = 0; i < 2; i++) {
                SentryPiglin sentry = FossilsAnu.SENTRY_PIGLIN.create(server, EntitySpawnReason.MOB_SUMMONED);
                if (sentry == null) {
                    continue;
                }
                // Each sentry is placed at a random offset of -3 to 3 blocks on x and z, at Anu's
                // own height.
                BlockPos pos = blockPosition().offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
                sentry.snapTo(pos, random.nextFloat() * 360.0F, 0.0F);
                // The sentry is set up with the local difficulty at its position and no spawn
                // group data, before it is added to the world.
                sentry.finalizeSpawn(server, server.getCurrentDifficultyAt(pos), EntitySpawnReason.MOB_SUMMONED, null);
                // Each sentry takes Anu's current target, which may be null.
                sentry.setTarget(getTarget());
                server.addFreshEntity(sentry);
            }
        }
    }
}
