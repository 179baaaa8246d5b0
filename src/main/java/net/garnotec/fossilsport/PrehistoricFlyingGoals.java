/*
 * Builds the AI of a flying creature by filling two goal selectors, one for behaviour goals and
 * one for target goals. In a GoalSelector a lower priority number wins, so an anonymous hold goal
 * at 0 freezes the creature above everything else. Feeding, flight wandering and ground wandering
 * sit lower. The two nested goals, LandForFood and Wander, both steer through bird.moveTo with a
 * point from FlyingLanding or the bird. Both also stand down while seekingLanding() is true.
 */
package net.garnotec.fossilsport;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

final class PrehistoricFlyingGoals {

    static void register(NativeFlyingEntity bird, GoalSelector goals, GoalSelector targets) {
        goals.addGoal(0, new Goal() {
            {
                // Claiming MOVE, LOOK and JUMP lets this goal block every lower-priority goal that
                // needs any of them.
                setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
            }

            public boolean canUse() {
                // Holds the creature while it is asleep, weak, under order 2 or carrying a rider.
                return bird.isSleeping() || bird.isWeak() || bird.order() == 2 || bird.isVehicle();
            }

            public void tick() {
                // Path navigation is stopped on every tick. Takeoff and flight movement are
                // cancelled only when there is no rider, so a rider can still steer. The cast
                // requires the move control to be a CustomFlightMoveControl.
                bird.getNavigation().stop();
                if (!bird.isVehicle()) {
                    bird.cancelTakeOff();
                    ((CustomFlightMoveControl) bird.getMoveControl()).setMoving(false);
                }
            }
        });
        goals.addGoal(1, new PrehistoricPanicGoal(bird, 1.5D));
        goals.addGoal(2, new FloatGoal(bird));
        // Only attack kinds other than NONE and JUMP get the melee goal.
        if (bird.profileData().attack != PrehistoricProfile.Attack.NONE
                && bird.profileData().attack != PrehistoricProfile.Attack.JUMP) {
            goals.addGoal(6, new PrehistoricGoals.Attack(bird));
        }
        // CONFUCIUSORNIS gets no owner-defence or retaliation targeting.
        if (bird.profile() != PrehistoricProfile.CONFUCIUSORNIS) {
            targets.addGoal(1, new OwnerHurtByTargetGoal(bird));
            targets.addGoal(2, new OwnerHurtTargetGoal(bird));
            targets.addGoal(3, new PrehistoricRetaliationGoal(bird));
        }
        // The true argument makes the laser point a target only while it can be seen.
        targets.addGoal(4, new NearestAttackableTargetGoal<>(bird, NativeLaserPoint.class, true));
        targets.addGoal(5, new PrehistoricGoals.Hunt(bird));
        goals.addGoal(12, new PrehistoricGoals.Mate(bird));
        // The landing goal is added late but runs at priority 3, ahead of feeding and both
        // wanders.
        goals.addGoal(3, bird.landing());
        goals.addGoal(15, new LandForFood(bird));
        goals.addGoal(16, new PrehistoricGoals.Feed(bird));
        goals.addGoal(17, new PrehistoricGoals.Forage(bird));
        goals.addGoal(18, new PrehistoricPlayGoal(bird));
        goals.addGoal(20, new PrehistoricFollowOwnerGoal(bird, bird.profileData().sprintModifier(), 7.0F, 2.0F, false));
        // Two goals share priority 21. Wander handles flight and takeoff. The ground wander below
        // refuses to start while flying or taking off.
        goals.addGoal(21, new Wander(bird));
        goals.addGoal(21, new PrehistoricWanderGoal(bird, 1.0D) {
            public boolean canUse() {
                return !bird.isFlying() && !bird.isTakingOff() && super.canUse();
            }
        });
        goals.addGoal(25, new LookAtPlayerGoal(bird, Player.class, 8.0F));
        goals.addGoal(26, new RandomLookAroundGoal(bird));
    }

    private PrehistoricFlyingGoals() {
    }

    /**
     * Flies a hungry, airborne bird toward a landing point beside the nearest feeder it can see.
     */
    private static final class LandForFood extends Goal {

        private final NativeFlyingEntity bird;
        private BlockPos feeder;
        private int cooldown;
        private int ticks;

        LandForFood(NativeFlyingEntity bird) {
            this.bird = bird;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            // cooldown drops on every call, including calls that fail for other reasons. After a
            // search, the next 40 calls return false and the 41st may search again.
            if (cooldown-- > 0 || !bird.isFlying() || !bird.hungry() || bird.seekingLanding()
                    || !bird.landing().allowed()) {
                return false;
            }
            // The cooldown is reset before the search, so a search that finds nothing also waits
            // 40 calls.
            cooldown = 40;
            feeder = FossilsCreatures.nearestFeeder(bird);
            return feeder != null && FlyingLanding.visible(bird, feeder);
        }

        public void start() {
            ticks = 0;
            // Calling tick here starts the flight on the same tick the goal starts.
            tick();
        }

        public boolean canContinueToUse() {
            // The goal gives up after 600 ticks. It also ends once the bird lands, is no longer
            // hungry, starts seeking a landing, has landing disallowed, has no landing point left,
            // or the block stops being a feeder that can feed it.
            return feeder != null && ticks < 600 && bird.isFlying() && bird.hungry()
                    && !bird.seekingLanding() && bird.landing().allowed()
                    && FlyingLanding.destination(bird, feeder) != null
                    && bird.level().getBlockEntity(feeder) instanceof FeederBlockEntity f && f.canFeed(bird);
        }

        public boolean requiresUpdateEveryTick() {
            return true;
        }

        public void tick() {
            ticks++;
            // The landing point is recomputed on every tick. A null point skips the move, and
            // canContinueToUse then ends the goal.
            Vec3 target = FlyingLanding.destination(bird, feeder);
            if (target != null) {
                bird.moveTo(target, true, true);
            }
        }

        public void stop() {
            feeder = null;
            bird.getNavigation().stop();
        }
    }

    /**
     * Free-flight wandering that now and then picks a landing spot instead of
     * another point in the air, and sometimes takes off from the ground.
     */
    private static final class Wander extends Goal {

        private final NativeFlyingEntity bird;
        private Vec3 target;
        private boolean land;

        Wander(NativeFlyingEntity bird) {
            this.bird = bird;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            // Only an unridden adult under order 0 that is awake, calm, not seeking a landing and
            // without a target wanders.
            if (bird.isVehicle() || bird.order() != 0 || !bird.adult() || bird.isSleeping()
                    || bird.seekingLanding() || bird.isPanicking() || bird.getTarget() != null) {
                return false;
            }
            // land is reset on each attempt so an earlier landing choice does not carry over to an
            // air target.
            land = false;
            if (bird.isFlying()) {
                // In flight there is a 1 in 50 chance to aim for a landing spot. If no spot is
                // found, the goal skips this attempt rather than falling back to an air point.
                if (bird.getRandom().nextInt(50) == 0) {
                    BlockPos pos = bird.findLandPosition(false);
                    if (pos == null) {
                        return false;
                    }
                    target = FlyingLanding.destination(bird, pos);
                    land = true;
                } else {
                    target = bird.generateAirTarget();
                }
                return target != null;
            }
            // On the ground there is a 1 in 250 chance to take off toward an air point.
            if (bird.onGround() && bird.getRandom().nextInt(250) == 0) {
                target = bird.generateAirTarget();
                return target != null;
            }
            return false;
        }

        public boolean canContinueToUse() {
            return !bird.isVehicle() && !bird.seekingLanding() && bird.getTarget() == null
                    && !bird.isPanicking() && bird.order() == 0 && !bird.isSleeping()
                    && (bird.isTakingOff() || bird.isFlying() && bird.getMoveControl().hasWanted());
        }

        public void start() {
            bird.getLookControl().setLookAt(target);
            // Ground navigation is stopped so it does not fight the flight movement.
            bird.getNavigation().stop();
            bird.moveTo(target, land, true);
        }

        public void stop() {
            land = false;
            target = null;
        }
    }
}
