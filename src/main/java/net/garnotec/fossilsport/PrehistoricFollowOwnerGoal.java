/*
 * Walks a creature after its owner and teleports it near the owner when it falls far behind.
 * canUse records the owner once the creature is ordered to follow and is farther away than
 * startDistance. tick then re-paths toward the owner every 10 ticks, or calls teleportToOwner once
 * the owner is 12 blocks away. The goal ends once the owner is within stopDistance, dies, the
 * order changes or navigation finishes. Teleporting stops navigation, so each teleport ends the
 * goal until canUse picks the owner up again.
 */
package net.garnotec.fossilsport;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.Vec3;

/**
 * Follows the owner while the creature's order is Follow (1). It starts beyond startDistance,
 * stops within stopDistance, and catches up by teleporting once 12 blocks behind. Only a creature
 * that can fly may land on leaves when it teleports.
 */
public class PrehistoricFollowOwnerGoal extends Goal {
    private static final double TELEPORT_DISTANCE = 12.0D;
    private final NativePrehistoricEntity mob;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    private final boolean canFly;
    private LivingEntity owner;
    private int repath;

    public PrehistoricFollowOwnerGoal(NativePrehistoricEntity mob, double speed, float startDistance, float stopDistance, boolean canFly) {
        this.mob = mob;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean following() {
        // Riding, being ridden, sleeping and a leash each hold the creature in place, so any of
        // them blocks following even under order 1.
        return mob.order() == 1 && !mob.isVehicle() && !mob.isPassenger() && !mob.isSleeping() && !mob.isLeashed();
    }

    @Override
    public boolean canUse() {
        LivingEntity candidate = mob.getOwner();
        // Distances are compared squared: with startDistance 10, distanceToSqr must reach 100
        // before the goal starts.
        if (candidate == null || candidate.isSpectator() || !following()
                || mob.distanceToSqr(candidate) < startDistance * startDistance) {
            return false;
        }
        owner = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return owner != null && owner.isAlive() && following() && !mob.getNavigation().isDone()
                && mob.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    @Override
    public void start() {
        // Zero makes the first tick act at once, since --repath gives -1, which is not above zero.
        repath = 0;
    }

    @Override
    public void stop() {
        owner = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(owner, 10.0F, mob.getMaxHeadXRot());
        if (--repath > 0) return;
        repath = adjustedTickDelay(10);
        // 12 blocks compares as 144 squared. A teleport that finds no spot sets no path either, so
        // the next try waits out the repath delay.
        if (mob.distanceToSqr(owner) >= TELEPORT_DISTANCE * TELEPORT_DISTANCE) teleportToOwner();
        else mob.getNavigation().moveTo(owner, speed);
    }

    /** Tries ten spots within three blocks of the owner, away from where the owner stands. */
    private void teleportToOwner() {
        BlockPos center = owner.blockPosition();
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = mob.getRandom().nextIntBetweenInclusive(-3, 3);
            int dy = mob.getRandom().nextIntBetweenInclusive(-1, 1);
            int dz = mob.getRandom().nextIntBetweenInclusive(-3, 3);
            // Skips the 3x3 square of columns around the owner: dx 1, dz -1 is skipped, while dx
            // 2, dz 0 passes. A skipped draw still uses one of the ten attempts, and if none fits
            // the creature stays where it is.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            BlockPos target = center.offset(dx, dy, dz);
            if (canStand(target)) {
                mob.snapTo(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D, mob.getYRot(), mob.getXRot());
                mob.getNavigation().stop();
                return;
            }
        }
    }

    private boolean canStand(BlockPos pos) {
        if (WalkNodeEvaluator.getPathTypeStatic(mob, pos) != PathType.WALKABLE) return false;
        if (!canFly && mob.level().getBlockState(pos.below()).is(BlockTags.LEAVES)) return false;
        // Moves the bounding box so its bottom centre sits on the target, then checks that it
        // collides with nothing there.
        return mob.level().noCollision(mob, mob.getBoundingBox().move(Vec3.atBottomCenterOf(pos).subtract(mob.position())));
    }
}
