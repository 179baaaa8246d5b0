/*
 * Holds ground-creature goals for melee attack, eating from a feeder, hunting, mating and eating
 * dropped food. Search goals throttle their lookups with a counter that counts down inside canUse.
 * They give up through a tick timeout in canContinueToUse. Each picks the candidate with the
 * smallest distanceToSqr. Hunt sets the creature's target, which Attack then chases and strikes.
 * Feed and Forage run only for creatures that can eat while moving, and both end once hunger
 * reaches maxHunger.
 */
package net.garnotec.fossilsport;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

final class PrehistoricGoals {

    /**
     * Melee attack, leapers included. A blow is either a leap, a telegraphed
     * swing resolved after its wind-up, or, for heavy animations against a
     * player, an animated attack that plays out on its own.
     */
    static final class Attack extends MeleeAttackGoal {

        private final NativePrehistoricEntity dino;
        private LivingEntity pending;
        /**
         * windup counts calls left until a pending swing resolves. cooldown counts ticks until the
         * next blow may start.
         */
        private int windup;
        private int cooldown;

        Attack(NativePrehistoricEntity dino) {
            // The false argument tells MeleeAttackGoal to stop following a target it cannot see.
            super(dino, dino.profileData().sprintModifier(), false);
            this.dino = dino;
        }

        public boolean canUse() {
            return !dino.scared() && dino.order() != 2 && !dino.isSleeping() && !dino.isFleeing()
                    && super.canUse();
        }

        public boolean canContinueToUse() {
            // The goal keeps running while an animated attack plays, a leap is in progress, or a
            // pending swing still aims at the current target, even if the base goal would stop.
            return !dino.scared() && dino.order() != 2 && !dino.isSleeping() && !dino.isFleeing()
                    && (dino.animatedAttack.active() || dino instanceof NativeLeapingEntity leap && leap.isLeaping()
                    || pending != null && pending == dino.getTarget() || super.canContinueToUse());
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // During an animated attack only the cooldown advances, and chasing is suspended.
            if (dino.animatedAttack.active()) {
                if (cooldown > 0) {
                    cooldown--;
                }
                return;
            }
            if (dino instanceof NativeLeapingEntity leap && leap.isLeaping()) {
                // While leaping, the leap controls movement and hits.
                return;
            }
            super.tick();
        }

        @Override
        protected void checkAndPerformAttack(LivingEntity target) {
            // The base tick calls this method, so the cooldown counts down here on ordinary ticks.
            if (cooldown > 0) {
                cooldown--;
            }
            if (pending != null) {
                // If actionTick was 8, the seven calls after the swing starts return here and the
                // eighth resolves the blow. An actionTick of 0 or 1 resolves on the next call.
                if (--windup > 0) {
                    return;
                }
                // The blow lands only if the same target is still alive, attackable, in reach and
                // in sight. Otherwise the swing misses but is still cleared.
                if (pending == target && target.isAlive() && dino.canAttack(target)
                        && canReach(target) && dino.hasLineOfSight(target)) {
                    if (dino.getBbWidth() > target.getBbWidth()) {
                        // A larger attacker tosses smaller prey upward.
                        double resistance = 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
                        target.setDeltaMovement(target.getDeltaMovement().add(
                                0.0D, 0.4D * resistance + 0.1D, 0.0D));
                        target.needsSync = true;
                    }
                    // The cast requires the creature's level to be a ServerLevel.
                    dino.doHurtTarget((ServerLevel) dino.level(), target);
                }
                pending = null;
                return;
            }
            // Leapers may choose a leap instead of an ordinary swing.
            if (cooldown == 0 && dino instanceof NativeLeapingEntity leap && leap.chooseLeap(target, canReach(target))
                    && leap.beginLeap(target)) {
                cooldown = 20;
                return;
            }
            if (cooldown != 0 || !dino.canAttack(target) || !canReach(target)
                    || !dino.hasLineOfSight(target)) {
                return;
            }
            if (dino instanceof NativeLeapingEntity leapingDino) {
                leapingDino.choseOrdinaryAttack();
            }
            var animation = dino.nextAttackAnimation(target);
            // Heavy animations against a server player play as an animated attack. The cooldown is
            // set only if the attack begins, so a refused start is retried on the next call.
            if (animation.heavy() && target instanceof ServerPlayer player) {
                if (dino.animatedAttack.begin(player, animation)) {
                    cooldown = animation.lengthTicks() + 20;
                }
                return;
            }
            // With lengthTicks 20 and actionTick 8, the hit resolves 8 calls later and the next
            // blow waits 40 ticks.
            pending = target;
            windup = animation.actionTick();
            cooldown = animation.lengthTicks() + 20;
            dino.animate(animation);
        }

        /** Whether the target's bounding box overlaps this creature's attack bounds. */
        private boolean canReach(LivingEntity target) {
            // Reach is decided by the profile's motion data attack box rather than by distance.
            var data = PrehistoricMotionData.of(dino.level(), dino.profile());
            return data.attackBounds(dino).intersects(target.getBoundingBox());
        }

        @Override
        public void stop() {
            // Clearing the pending swing and cancelling animated attacks and leaps keeps any of
            // them from outliving the goal.
            pending = null;
            windup = 0;
            dino.animatedAttack.cancel();
            if (dino instanceof NativeLeapingEntity leap && leap.isLeaping()) {
                leap.stopLeap();
            }
            super.stop();
        }
    }

    /** Walks to a nearby feeder the creature can eat from and eats from it over time. */
    static final class Feed extends Goal {

        private final NativePrehistoricEntity mob;
        private BlockPos target;
        private int timeout;
        private int searchCooldown;

        Feed(NativePrehistoricEntity mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            // canEatWhileMoving is checked first, so the search cooldown only counts down for
            // creatures that can eat while moving. Creatures that are hurt, targeting, sleeping or
            // under order 2 do not look for a feeder.
            if (!mob.canEatWhileMoving() || searchCooldown-- > 0 || !mob.hungry() || mob.isSleeping()
                    || mob.order() == 2 || mob.getTarget() != null || mob.getLastHurtByMob() != null) {
                return false;
            }
            // Resetting before the search allows at most one nearestFeeder lookup per 41 calls.
            searchCooldown = 40;
            target = FossilsCreatures.nearestFeeder(mob);
            return target != null;
        }

        public void start() {
            timeout = 0;
        }

        public boolean canContinueToUse() {
            // The goal ends after 600 ticks, when the creature is full, threatened or ordered to
            // stay, or when the block stops being a feeder that can feed it.
            return target != null && mob.isAlive() && !mob.isSleeping() && mob.order() != 2
                    && mob.getTarget() == null && mob.getLastHurtByMob() == null
                    && mob.canEatWhileMoving() && timeout < 600
                    && mob.hunger() < mob.profileData().maxHunger
                    && mob.level().getBlockEntity(target) instanceof FeederBlockEntity feeder
                    && feeder.canFeed(mob);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        public void tick() {
            timeout++;
            var center = Vec3.atCenterOf(target);
            mob.getLookControl().setLookAt(center);
            // The reach is at least 1.5 blocks. For a width of 2 it is 2.75, compared as a squared
            // distance of 7.5625.
            double reach = Math.max(1.5D, mob.getBbWidth() + 0.75D);
            if (mob.distanceToSqr(center) > reach * reach) {
                // The creature re-paths on ticks 1, 21, 41 and so on instead of on every tick.
                if (timeout % 20 == 1) {
                    mob.getNavigation().moveTo(center.x, center.y, center.z, 0.75D);
                }
                return;
            }
            mob.getNavigation().stop();
            // feed is called on every tick in reach. The eat animation plays only on ticks 1, 61,
            // 121 and so on, and only if that tick's feed succeeded.
            if (mob.level().getBlockEntity(target) instanceof FeederBlockEntity feeder
                    && feeder.feed(mob) && timeout % 60 == 1) {
                mob.animate("eat");
            }
        }

        public void stop() {
            target = null;
            mob.getNavigation().stop();
        }
    }

    /** Targets the nearest eligible prey while hungry. */
    static final class Hunt extends TargetGoal {

        private final NativePrehistoricEntity dino;
        private LivingEntity prey;

        Hunt(NativePrehistoricEntity dino) {
            // The true argument makes TargetGoal require the prey to stay visible.
            super(dino, true);
            this.dino = dino;
        }

        /**
         * Young, sated, sleeping, fleeing or staying creatures do not hunt. The 1 in 10 roll
         * throttles the costly entity search.
         */
        public boolean canUse() {
            if (!dino.hungry() || dino.young() || dino.order() == 2 || dino.isSleeping()
                    || dino.isFleeing()
                    || dino.getRandom().nextInt(10) != 0) {
                return false;
            }
            // The search covers 32 blocks horizontally and 4 vertically around the bounding box
            // and keeps the closest eligible entity.
            prey = dino.level().getEntitiesOfClass(LivingEntity.class,
                            dino.getBoundingBox().inflate(32.0D, 4.0D, 32.0D), this::eligible).stream()
                    .min(java.util.Comparator.comparingDouble(dino::distanceToSqr))
                    .orElse(null);
            return prey != null;
        }

        private boolean eligible(LivingEntity target) {
            return PrehistoricHunting.eligible(dino, target);
        }

        public void start() {
            // The target is set before super.start so the base goal starts tracking this prey.
            dino.setTarget(prey);
            super.start();
        }

        public boolean canContinueToUse() {
            // Eligibility is rechecked each time, so prey that stops qualifying is dropped even if
            // still visible.
            return prey != null && eligible(prey) && super.canContinueToUse();
        }

        public void stop() {
            super.stop();
            prey = null;
        }
    }

    /**
     * Seeks and mates with the nearest suitable partner of the same type while
     * the local population is below its limit; the female lays the egg.
     */
    static final class Mate extends Goal {

        private final NativePrehistoricEntity male;
        private NativePrehistoricEntity female;
        private int timeout;

        Mate(NativePrehistoricEntity male) {
            this.male = male;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            // Only an adult male off cooldown, with mood above 50, and only when breeding is
            // enabled in the config, starts mating.
            if (!FossilsCareConfig.get().breedingDinos() || !male.male() || !male.adult()
                    || male.matingCooldown() > 0 || male.mood() <= 50) {
                return false;
            }
            List<NativePrehistoricEntity> neighbours = PrehistoricHabitat.neighbours(male, 64);
            // The count includes the male itself. With maxPopulation 10 and 9 neighbours within 64
            // blocks, 10 ≥ 10, so mating pauses for 5000 to 9999 ticks.
            if (neighbours.size() + 1 >= male.profileData().maxPopulation) {
                male.setMatingCooldown(5000 + male.getRandom().nextInt(5000));
                return false;
            }
            // The nearest neighbour that passes canMate is chosen.
            female = neighbours.stream()
                    .filter(male::canMate)
                    .min(java.util.Comparator.comparingDouble(male::distanceToSqr))
                    .orElse(null);
            return female != null;
        }

        public void start() {
            timeout = 0;
        }

        public boolean canContinueToUse() {
            // Mating runs for up to 600 ticks and ends as soon as canMate fails or the female
            // dies.
            return timeout < 600 && female != null && female.isAlive() && male.canMate(female);
        }

        @Override
        public void tick() {
            timeout++;
            male.getLookControl().setLookAt(female);
            male.getNavigation().moveTo(female, 1.0D);
            // With a male width of 2 and a female width of 1, the limit is 2 × 1.5 + 0.5 = 3.5
            // blocks, a squared distance of 12.25.
            if (male.distanceToSqr(female) < Math.pow(male.getBbWidth() * 1.5D + female.getBbWidth() * 0.5D, 2.0D)
                    && male.hasLineOfSight(female)) {
                // layEgg is called on every close tick while the goal runs. The goal ends through
                // canContinueToUse once canMate no longer holds.
                female.layEgg(male);
            }
        }

        public void stop() {
            female = null;
            male.getNavigation().stop();
        }
    }

    /**
     * Walks to a dropped food item in range and consumes it, for opportunistic
     * scavenging when no feeder block is convenient.
     */
    static final class Forage extends Goal {

        private final NativePrehistoricEntity mob;
        private ItemEntity food;
        private int timeout;
        private int cooldown;

        Forage(NativePrehistoricEntity mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean canUse() {
            // The gating matches Feed. The cooldown likewise counts down only for creatures that
            // can eat while moving.
            if (!mob.canEatWhileMoving() || cooldown-- > 0 || !mob.hungry() || mob.order() == 2
                    || mob.isSleeping() || mob.getTarget() != null
                    || mob.getLastHurtByMob() != null) {
                return false;
            }
            cooldown = 40;
            // The search covers dropped items within 16 blocks horizontally and 4 vertically whose
            // diet points are positive, and keeps the nearest.
            food = mob.level().getEntitiesOfClass(ItemEntity.class,
                            mob.getBoundingBox().inflate(16.0D, 4.0D, 16.0D),
                            e -> FossilsFood.dietPoints(mob.level(), e.getItem(),
                                    mob.profileData().diet) > 0)
                    .stream().min(java.util.Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
            return food != null;
        }

        public void start() {
            timeout = 0;
        }

        public boolean canContinueToUse() {
            // The goal ends after 300 ticks, once the item entity is gone, or when hunger reaches
            // maxHunger.
            return mob.canEatWhileMoving() && timeout < 300 && food != null && food.isAlive()
                    && mob.hunger() < mob.profileData().maxHunger;
        }

        public void tick() {
            timeout++;
            mob.getNavigation().moveTo(food, 1.0D);
            // For a width of 1.5 the creature eats within 2.5 blocks, a squared distance of 6.25.
            if (mob.distanceToSqr(food) < Math.pow(mob.getBbWidth() + 1.0F, 2.0D) && mob.hasLineOfSight(food)) {
                // Points are computed again at eating time rather than reused from the search.
                int points = FossilsFood.dietPoints(mob.level(),
                        food.getItem(), mob.profileData().diet);
                if (points > 0) {
                    mob.feedPoints(points);
                    mob.setMood(mob.mood() + 5);
                    // Each bite eats one item and adds 5 mood. An emptied stack is discarded,
                    // which fails food.isAlive() and ends the goal.
                    food.getItem().shrink(1);
                    if (food.getItem().isEmpty()) {
                        food.discard();
                    }
                    mob.animate("eat");
                }
            }
        }

        public void stop() {
            food = null;
            mob.getNavigation().stop();
        }
    }

    private PrehistoricGoals() {
    }
}
