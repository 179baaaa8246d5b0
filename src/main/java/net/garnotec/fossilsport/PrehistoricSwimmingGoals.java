/*
 * Builds the AI for water-dwelling prehistoric mobs. register puts movement goals and target goals
 * on two selectors in priority order, and picks the attack, food, habitat and owner-targeting
 * goals from the mob's profile. The nested classes carry the behaviours. Attack and Play time
 * their swings the same way, using game time. A swing sets an end tick and an earlier hit tick.
 * Damage lands only when the hit tick arrives and the target is still in reach. A new swing waits
 * until 20 ticks after end. Both goals can start a grab instead, and while it lasts the grab takes
 * over the tick. Swim and ChangeHabitat choose destinations by random sampling around the mob, and
 * swimmablePosition is the shared water search.
 */
package net.garnotec.fossilsport;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

final class PrehistoricSwimmingGoals {
    /**
     * Lower priority numbers win when flags clash. The priority-0 goal claims MOVE, JUMP and LOOK
     * and stops navigation on every tick, so while its condition holds the mob stays put and no
     * lower movement goal can run.
     */
    static void register(NativeSwimmingEntity mob, GoalSelector goals, GoalSelector targets) {
        goals.addGoal(0, new Goal() {
            {
                setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
            }

            @Override
            public boolean canUse() {
                return mob.isBeached() || mob.isSleeping() || mob.isWeak() || mob.order() == 2 || mob.getControllingPassenger() != null;
            }

            @Override
            public void tick() {
                mob.getNavigation().stop();
            }
        });
        goals.addGoal(1, new PrehistoricPanicGoal(mob, mob.profileData().sprintModifier()));
        // Profiles whose attack kind is NONE get no melee goal, but the Hunt target goal below is
        // still added for them.
        if (mob.profileData().attack != PrehistoricProfile.Attack.NONE) {
            goals.addGoal(5, new Attack(mob));
        }
        goals.addGoal(12, new PrehistoricGoals.Mate(mob));
        // Passive eaters feed from the ground they stand on. Every other diet gets feeding,
        // foraging and grazing at priorities 15 to 17.
        if (mob.profileData().diet == PrehistoricDiet.PASSIVE) {
            goals.addGoal(15, new PassiveFood(mob));
        } else {
            goals.addGoal(15, new PrehistoricGoals.Feed(mob));
            goals.addGoal(16, new PrehistoricGoals.Forage(mob));
            goals.addGoal(17, new PrehistoricGrazing(mob));
        }
        goals.addGoal(18, new Play(mob));
        goals.addGoal(20, new PrehistoricFollowOwnerGoal(mob, mob.profileData().sprintModifier(), 7F, 2F, false));
        // Every mob gets the goal that moves it back to water. The three listed profiles also get
        // the land-bound variant at the same priority, so whichever can start first runs. Both
        // variants refuse to start unless isAmphibious() is true.
        goals.addGoal(21, new ChangeHabitat(mob, false));
        switch (mob.profile()) {
            case TIKTAALIK, SARCOSUCHUS, SPINOSAURUS -> goals.addGoal(21, new ChangeHabitat(mob, true));
        }
        goals.addGoal(22, new Swim(mob));
        // Land wandering applies only to amphibious mobs that are out of water. In water, Swim
        // drives the movement instead.
        goals.addGoal(23, new PrehistoricWanderGoal(mob, 1D) {
            @Override
            public boolean canUse() {
                return ((NativeSwimmingEntity) mob).isAmphibious() && !mob.isInWater() && super.canUse();
            }
        });
        goals.addGoal(25, new LookAtPlayerGoal(mob, Player.class, 8F));
        goals.addGoal(26, new RandomLookAroundGoal(mob));
        // Mobs for which trilobite() is true get no owner or retaliation targeting. The four
        // listed profiles skip only the two owner-based goals.
        if (!mob.trilobite()) {
            switch (mob.profile()) {
                case LIOPLEURODON, MEGALODON, MOSASAURUS, PLESIOSAURUS -> {}
                default -> {
                    // The owner-based targeting is suppressed while the mob is scared.
                    targets.addGoal(1, new OwnerHurtByTargetGoal(mob) {
                        @Override
                        public boolean canUse() {
                            return !((NativeSwimmingEntity) mob).scared() && super.canUse();
                        }
                    });
                    targets.addGoal(2, new OwnerHurtTargetGoal(mob) {
                        @Override
                        public boolean canUse() {
                            return !((NativeSwimmingEntity) mob).scared() && super.canUse();
                        }
                    });
                }
            }
            targets.addGoal(3, new PrehistoricRetaliationGoal(mob));
        }
        targets.addGoal(4, new NearestAttackableTargetGoal(mob, NativeLaserPoint.class, true));
        targets.addGoal(5, new PrehistoricGoals.Hunt(mob));
    }

    /**
     * First tries the vanilla random swimmable position (10 blocks horizontal, 7 vertical) and
     * keeps it only if that block holds water. Otherwise it samples 20 blocks at offsets -7..8
     * horizontally and -4..3 vertically and returns the centre of the first water block. A null
     * result makes the random swimming goal decline to start.
     */
    static Vec3 swimmablePosition(NativePrehistoricEntity mob) {
        Vec3 pos = BehaviorUtils.getRandomSwimmablePos(mob, 10, 7);
        if (pos != null && mob.level().getFluidState(BlockPos.containing(pos)).is(FluidTags.WATER)) {
            return pos;
        }
        for (int i = 0; i < 20; i++) {
            BlockPos p = mob.blockPosition().offset(
                mob.getRandom().nextInt(16) - 7,
                mob.getRandom().nextInt(8) - 4,
                mob.getRandom().nextInt(16) - 7
            );
            // Positions in unloaded chunks are skipped before their fluid is read.
            if (mob.level().hasChunkAt(p) && mob.level().getFluidState(p).is(FluidTags.WATER)) {
                return Vec3.atCenterOf(p);
            }
        }
        return null;
    }

    /**
     * pending is the target of a swing whose damage lands at damageAt. end is the tick the last
     * swing, grab or release finished, and it gates the next swing. The value -1 means unset.
     */
    static final class Attack extends MeleeAttackGoal {
        private final NativeSwimmingEntity dino;
        private LivingEntity pending;
        private long damageAt = -1;
        private long end = -1;

        Attack(NativeSwimmingEntity mob) {
            super(mob, mob.profileData().sprintModifier(), false);
            dino = mob;
        }

        private boolean allowed() {
            return !dino.scared() && !dino.isSleeping() && !dino.isWeak() && !dino.isFleeing() && dino.order() != 2;
        }

        @Override
        public boolean canUse() {
            return allowed() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // A grab or a swing in flight keeps the goal running even when the vanilla melee checks
            // would drop it.
            return allowed() && (dino.isGrabbing() || pending != null && pending == dino.getTarget() || super.canContinueToUse());
        }

        /**
         * Without this the selector ticks the goal only every other tick, which would make grab
         * damage and the delayed hit timing skip ticks.
         */
        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // While grabbing, the vanilla melee tick (pathing and attack checks) is skipped
            // entirely. The grab ends as soon as the held entity is not a living, alive,
            // attackable entity.
            if (dino.isGrabbing()) {
                if (!(dino.grabbedEntity() instanceof LivingEntity living)
                    || !living.isAlive()
                    || !dino.canAttack(living)) {
                    dino.stopGrab();
                    // Setting end here starts the 20-tick pause before checkAndPerformAttack
                    // allows a new swing.
                    end = dino.level().getGameTime();
                    return;
                }
                // Damage is dealt every 20 ticks of the mob's tickCount. A hit that the target
                // rejects releases the grab at once. From 55 ticks after the grab started, each
                // damage tick also has a 1 in 5 chance to release. For example, a grab started at
                // tick 1000 cannot end by chance before tick 1055.
                if (dino.tickCount % 20 == 0) {
                    boolean hurt = living.hurtServer((ServerLevel) dino.level(),
                        dino.damageSources().mobAttack(dino),
                        (float) dino.getAttributeValue(Attributes.ATTACK_DAMAGE));
                    if (!hurt ||
                        dino.level().getGameTime() >= dino.grabStarted() + 55L && dino.getRandom().nextInt(5) == 0) {
                        dino.stopGrab();
                        end = dino.level().getGameTime();
                    }
                }
                return;
            }
            super.tick();
        }

        /**
         * The target must be alive, attackable and visible, and its box must intersect the attack
         * bounds defined for the profile's motion data.
         */
        private boolean reaches(LivingEntity target) {
            return target.isAlive()
                && dino.canAttack(target)
                && dino.hasLineOfSight(target)
                && PrehistoricMotionData.of(dino.level(), dino.profile()).attackBounds(dino).intersects(target.getBoundingBox());
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target) {
            // This runs in two phases. While a swing is pending nothing new starts. At damageAt
            // the hit lands only if the target is the same entity and still reaches, and the
            // pending state clears either way. A new swing then needs now > end + 20 and reach.
            long now = dino.level().getGameTime();
            if (pending != null) {
                if (now >= damageAt) {
                    if (target == pending && reaches(target)) {
                        dino.doHurtTarget((ServerLevel) dino.level(), target);
                        destroyBoat(target);
                    }
                    pending = null;
                    damageAt = -1;
                }
                return;
            }
            if (now <= end + 20 || !reaches(target)) return;
            // A grab is tried only for GRAB profiles, targets no wider than grabTargetSize, on a 1
            // in 5 roll, and never on the entity the mob rides. The boat is broken before the
            // attempt. If startGrab fails, a normal swing follows.
            if (dino.profileData().attack == PrehistoricProfile.Attack.GRAB
                && target.getBbWidth() <= dino.grabTargetSize()
                && dino.getRandom().nextInt(5) == 0
                && dino.getVehicle() != target) {
                destroyBoat(target);
                if (dino.startGrab(target)) {
                    end = now;
                    return;
                }
            }
            PrehistoricMotionData.Animation clip = dino.nextAttackAnimation(target);
            dino.animate(clip);
            // Worked example: a 30-tick clip at now = 100 gives end = 130. A leap delay of 12
            // gives damageAt = 112, but a delay of 50 is clamped to 130, so damage never lands
            // after the animation. A zero-length clip still gives end = now + 1.
            end = now + Math.max(1, clip.lengthTicks());
            damageAt = Math.min(end, now + PrehistoricMotionData.of(dino.level(), dino.profile()).leapDelay(clip.name()));
            pending = target;
        }

        /**
         * The plank item is derived from the boat type's registry path. For example,
         * "oak_chest_boat" loses "_chest_boat" to become "oak", which gives
         * "minecraft:oak_planks". The compound suffixes are stripped before the plain ones so that
         * "_boat" cannot leave "oak_chest". If no such item exists, the boat is left intact.
         */
        private void destroyBoat(LivingEntity sailor) {
            if (!(sailor.getVehicle() instanceof AbstractBoat boat)
                || !(dino.level() instanceof ServerLevel level)) {
                return;
            }
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(boat.getType()).getPath();
            String wood = name.replace("_chest_boat", "")
                .replace("_boat", "")
                .replace("_chest_raft", "")
                .replace("_raft", "");
            Optional<Item> plank = BuiltInRegistries.ITEM
                .getOptional(Identifier.withDefaultNamespace(wood + "_planks"));
            if (plank.isEmpty()) return;
            boat.kill(level);
            // The boat is killed regardless of the rule, but the 3 planks and 2 sticks drop only
            // when entity drops are enabled.
            if (level.getGameRules().get(GameRules.ENTITY_DROPS)) {
                FossilsInventory.drop(level, dino, new ItemStack(plank.get(), 3));
                FossilsInventory.drop(level, dino, new ItemStack(Items.STICK, 2));
            }
        }

        @Override
        public void stop() {
            // Clears the pending hit and releases any grab so that neither outlives the goal. end
            // is kept, so the 20-tick pause carries into the next run.
            super.stop();
            pending = null;
            damageAt = -1;
            dino.stopGrab();
        }
    }

    /**
     * Random swimming runs only in water, with no target and order() == 0. canUse casts the mob to
     * PrehistoricSwimmer, so mobs using this goal must implement it. The interval 10 sets how
     * often super.canUse may roll.
     */
    static final class Swim extends RandomSwimmingGoal {
        private final NativePrehistoricEntity dino;

        Swim(NativePrehistoricEntity mob) {
            super(mob, 1D, 10);
            dino = mob;
        }

        @Override
        public boolean canUse() {
            return dino.isInWater()
                && ((PrehistoricSwimmer) dino).canSwim()
                && dino.getTarget() == null
                && dino.order() == 0
                && super.canUse();
        }

        @Override
        protected Vec3 getPosition() {
            return PrehistoricSwimmingGoals.swimmablePosition(dino);
        }
    }

    /**
     * Has no flags, so it runs alongside movement goals. While the mob stands on sand or dirt with
     * hunger below maxHunger, each tick calls feedPoints(5) and heals 0.1. canContinueToUse
     * rechecks the same conditions, so the goal ends once hunger reaches the maximum or the mob
     * leaves the ground.
     */
    static final class PassiveFood extends Goal {
        private final NativeSwimmingEntity mob;
        private long animationEnd;

        PassiveFood(NativeSwimmingEntity mob) {
            this.mob = mob;
            setFlags(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean canUse() {
            BlockState floor = mob.level().getBlockState(mob.blockPosition().below());
            return mob.onGround()
                && mob.profileData().diet == PrehistoricDiet.PASSIVE
                && mob.hunger() < mob.profileData().maxHunger
                && (floor.is(BlockTags.SAND) || floor.is(BlockTags.DIRT));
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public void tick() {
            mob.feedPoints(5);
            mob.heal(0.1F);
            // animationEnd starts at 0, so the first tick plays the eat clip. After that it
            // replays whenever the previous clip has ended, and a zero-length clip replays on the
            // next tick.
            if (mob.level().getGameTime() > animationEnd) {
                PrehistoricMotionData.Animation clip = PrehistoricMotionData.of(mob.level(), mob.profile()).first("eat");
                mob.animate(clip);
                animationEnd = mob.level().getGameTime() + Math.max(0, clip.lengthTicks());
            }
        }
    }

    /**
     * With leaving set, the goal moves an amphibious mob from water onto land. Otherwise it moves
     * the mob from land into water. Leaving needs timeInWater above 1000 and timeOnLand below
     * 1000. Entering needs the mob dry, timeInWater equal to 0 and timeOnLand above 1000.
     */
    private static final class ChangeHabitat extends Goal {
        private final NativeSwimmingEntity mob;
        private final boolean leaving;
        private BlockPos target;

        ChangeHabitat(NativeSwimmingEntity mob, boolean leaving) {
            this.mob = mob;
            this.leaving = leaving;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (!mob.isAmphibious()
                || mob.order() != 0
                || mob.getTarget() != null
                || mob.isSleeping()) {
                return false;
            }
            if (!(leaving
                ? mob.isInWater() && mob.timeInWater() > 1000 && mob.timeOnLand() < 1000
                : !mob.isInWater() && mob.timeInWater() == 0 && mob.timeOnLand() > 1000)) {
                return false;
            }
            // pos.move mutates the same position, so the 10 samples form a random walk rather than
            // independent picks around the mob. Each step shifts -10..9 horizontally. When
            // leaving, each step climbs 1..6, so the walk only rises. When entering, each step
            // shifts -3..2. A land target needs a solid-render block with air above it, at or
            // above the mob's own Y.
            BlockPos.MutableBlockPos pos = mob.blockPosition().mutable();
            for (int i = 0; i < 10; i++) {
                pos.move(
                    mob.getRandom().nextInt(20) - 10,
                    leaving ? 1 + mob.getRandom().nextInt(6) : mob.getRandom().nextInt(6) - 3,
                    mob.getRandom().nextInt(20) - 10
                );
                if (!mob.level().hasChunkAt(pos)) continue;
                boolean found = leaving
                    ? mob.level().getBlockState(pos).isSolidRender()
                    && mob.level().getBlockState(pos.above()).isAir()
                    && pos.getY() >= mob.getBlockY()
                    : mob.level().getFluidState(pos).is(FluidTags.WATER);
                if (found) {
                    target = pos.immutable();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void start() {
            // target is always set by the successful canUse that precedes start.
            mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1D);
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when navigation finishes or when the mob has already changed medium, for
            // example when a leaving mob is out of the water.
            return mob.order() == 0 && !mob.getNavigation().isDone()
                && (leaving ? mob.isInWater() : !mob.isInWater());
        }

        @Override
        public void stop() {
            mob.getNavigation().stop();
            target = null;
        }
    }

    /**
     * Finds the nearest reachable valid toy, walks to it, then repeatedly swings at it or, for
     * GRAB profiles, grabs it. A session ends after 600 ticks. The helper methods route grab calls
     * through NativeSwimmingEntity and return false, null or 0 for other mobs.
     */
    static final class Play extends Goal {
        private final NativePrehistoricEntity mob;
        private NativeToyEntity toy;
        private int cooldown;
        private int timeout;
        private long hitAt = -1;
        private long end = -1;

        Play(NativePrehistoricEntity mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        private boolean isGrabbing() {
            return mob instanceof NativeSwimmingEntity swimming && swimming.isGrabbing();
        }

        private Entity grabbedEntity() {
            return mob instanceof NativeSwimmingEntity swimming ? swimming.grabbedEntity() : null;
        }

        private long grabStarted() {
            return mob instanceof NativeSwimmingEntity swimming ? swimming.grabStarted() : 0;
        }

        private void stopGrab() {
            if (mob instanceof NativeSwimmingEntity swimming) swimming.stopGrab();
        }

        private boolean startGrab(Entity target) {
            return mob instanceof NativeSwimmingEntity swimming && swimming.startGrab(target);
        }

        /**
         * Play needs mood below 100, a zero playingCooldown, no target and order() == 0. A mob
         * carrying passengers can play only while it is grabbing.
         */
        private boolean available() {
            return mob.isAlive()
                && !mob.isSleeping()
                && !mob.isWeak()
                && mob.order() == 0
                && !mob.isFleeing()
                && mob.getTarget() == null
                && mob.playingCooldown() == 0
                && mob.mood() < 100
                && (!mob.isVehicle() || isGrabbing());
        }

        /**
         * In water, only balls that are themselves in water count. On land, any live toy with
         * valid() true counts.
         */
        private boolean valid(NativeToyEntity t) {
            return t.isAlive()
                && t.valid()
                && (!mob.isInWater() || t.kind() == FossilsToys.Kind.BALL && t.isInWater());
        }

        @Override
        public boolean canUse() {
            // After a search, the next 20 calls return false at once. While the mob is unavailable
            // the counter keeps falling below zero, so availability is rechecked on every call.
            if (cooldown-- > 0 || !available()) return false;
            cooldown = 20;
            // Searches twice the follow range horizontally and 4 blocks vertically. Candidates are
            // sorted by distance, and because the stream is lazy, paths are built only until the
            // first toy is directly reachable or has a complete path.
            double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 2D;
            toy = mob.level().getEntitiesOfClass(NativeToyEntity.class,
                    mob.getBoundingBox().inflate(range, 4D, range),
                    this::valid)
                .stream()
                .sorted(Comparator.comparingDouble(mob::distanceToSqr))
                .filter(t -> PrehistoricPlayGoal.reachable(mob, t) ||
                    mob.getNavigation().createPath(t, 0) instanceof Path path && path.canReach())
                .findFirst()
                .orElse(null);
            return toy != null;
        }

        @Override
        public void start() {
            timeout = 0;
            hitAt = -1;
            end = -1;
        }

        @Override
        public boolean canContinueToUse() {
            return timeout < 600 && toy != null && valid(toy) && available();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            timeout++;
            long now = mob.level().getGameTime();
            if (isGrabbing()) {
                // A grab on the toy is held for 55 ticks, then released, and useToy receives that
                // toy kind's bonus.
                if (grabbedEntity() == toy && now >= grabStarted() + 55L) {
                    stopGrab();
                    mob.useToy(toy.kind().bonus);
                }
                return;
            }
            mob.getLookControl().setLookAt(toy, 30F, 30F);
            // The delayed hit mirrors Attack: a zero-damage hurt reaches the toy only if it is
            // still within reach at hitAt.
            if (hitAt >= 0 && now >= hitAt) {
                if (PrehistoricPlayGoal.reachable(mob, toy)) {
                    toy.hurtServer((ServerLevel) mob.level(), mob.damageSources().mobAttack(mob), 0F);
                }
                hitAt = -1;
            }
            if (!PrehistoricPlayGoal.reachable(mob, toy)) {
                if (mob.getNavigation().isDone()) mob.getNavigation().moveTo(toy, 1D);
                return;
            }
            if (now <= end + 20L) return;
            // Worked example: with scale 1, ageScale 1 and maxScale 2, a toy is small enough to
            // grab if its width is at most 1.
            boolean small = toy.getBbWidth() <= 2F * mob.getScale() * mob.getAgeScale() / mob.profileData().maxScale;
            if (small
                && mob.profileData().attack == PrehistoricProfile.Attack.GRAB
                && mob.getRandom().nextInt(5) == 0
                && startGrab(toy)) {
                mob.getNavigation().stop();
                return;
            }
            PrehistoricMotionData.Animation clip = PrehistoricMotionData.of(mob.level(), mob.profile()).first("attack");
            mob.animate(clip);
            end = now + Math.max(1, clip.lengthTicks());
            hitAt = Math.min(end, now + PrehistoricMotionData.of(mob.level(), mob.profile()).leapDelay(clip.name()));
        }

        @Override
        public void stop() {
            // The grab is released only if it holds this toy, so a grab on any other entity is
            // left alone.
            if (grabbedEntity() == toy) stopGrab();
            toy = null;
            hitAt = -1;
            mob.getNavigation().stop();
        }
    }
}
