package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Block grazing: a hungry creature walks up to a visible edible block nearby
 * and eats it, destroying the block. Blocks it fails to reach are skipped for
 * a while.
 */
public final class PrehistoricGrazing extends Goal {

    private final NativePrehistoricEntity mob;
    /**
     * Maps each skipped position to the game time it expires; expired entries are purged at each
     * search.
     */
    private final Map<BlockPos, Long> unreachable = new HashMap<>();
    private BlockPos target;
    private int searchCooldown;
    private int ticks;
    private boolean consumed;

    public PrehistoricGrazing(NativePrehistoricEntity mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean allowed(NativePrehistoricEntity mob) {
        return FossilsCareConfig.get().dinosEatBlocks() && !mob.level().isClientSide()
                && mob.isAlive() && mob.hunger() < mob.profileData().maxHunger
                && mob.order() != 2 && !mob.isSleeping() && mob.getTarget() == null
                && mob.getLastHurtByMob() == null;
    }

    /**
     * Distance to a block's centre within which the creature can eat it, taken
     * from the motion profile's head radius, or from the body width if none is set.
     */
    private static double reach(NativePrehistoricEntity mob) {
        float radius = PrehistoricMotionData.of(mob.level(), mob.profile()).headRadius;
        // A zero head radius falls back to the body width. Width 2 gives 2.5; radius 1 with age
        // scale 0.5 and scale 1 gives 1.2.
        return radius == 0.0F
                ? mob.getBbWidth() / 2.0F + 1.5D
                : radius * mob.getAgeScale() * mob.getScale() + 0.7D;
    }

    /** Whether a straight line from the eyes to the block's centre is clear or ends at that block. */
    public static boolean canSee(NativePrehistoricEntity mob, BlockPos pos) {
        BlockHitResult hit = mob.level().clip(new ClipContext(mob.getEyePosition(),
                Vec3.atCenterOf(pos), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
        // A hit on the target block itself counts as visible, since that block is a collider.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos);
    }

    /**
     * Eats the block at the given position if it is in reach, visible and
     * edible for this diet. Returns whether the block was eaten.
     */
    public static boolean tryEat(NativePrehistoricEntity mob, BlockPos pos) {
        // hasChunkAt keeps unloaded chunks from being touched.
        if (!allowed(mob) || !mob.level().hasChunkAt(pos)
                || mob.distanceToSqr(Vec3.atCenterOf(pos)) > Math.pow(reach(mob), 2.0D)
                || !canSee(mob, pos)) {
            return false;
        }
        int points = FossilsFood.blockPoints(mob.level(), mob.level().getBlockState(pos),
                mob.profileData().diet);
        // The block is destroyed without drops; if destruction fails, nothing is fed.
        if (points <= 0 || !mob.level().destroyBlock(pos, false, mob)) {
            return false;
        }
        mob.feedPoints(points);
        // Heals a tenth of the points; 20 points heal 2.
        mob.heal(points / 10.0F);
        mob.animate("eat");
        return true;
    }

    public boolean canUse() {
        if (!allowed(mob) || !mob.hungry() || searchCooldown-- > 0) {
            return false;
        }
        // Starving creatures search almost constantly.
        searchCooldown = mob.starving()
                ? 1
                : 160 + mob.getRandom().nextInt(160);
        long now = mob.level().getGameTime();
        unreachable.entrySet().removeIf(entry -> entry.getValue() <= now);
        BlockPos centre = mob.blockPosition();
        List<BlockPos> targets = new ArrayList<>();
        // Scans 65 by 3 by 65, 12,675 positions, from one below to one above the feet.
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-32, -1, -32),
                centre.offset(32, 1, 32))) {
            if (!mob.level().hasChunkAt(pos) || unreachable.containsKey(pos)) {
                continue;
            }
            if (FossilsFood.blockPoints(mob.level(), mob.level().getBlockState(pos),
                    mob.profileData().diet) <= 0) {
                continue;
            }
            // Only blocks in line of sight are considered.
            if (canSee(mob, pos)) {
                // Copied because betweenClosed reuses one mutable position.
                targets.add(pos.immutable());
            }
        }
        // Sorted nearest first so the first acceptable path wins.
        targets.sort(Comparator.comparingDouble(pos -> pos.distToCenterSqr(mob.position())));
        for (BlockPos pos : targets) {
            Path path = mob.getNavigation().createPath(pos, 1);
            // Accepted if the path reaches the block or the block is already within eating reach.
            if (path != null && (path.canReach()
                    || pos.distToCenterSqr(mob.position()) < Math.pow(reach(mob), 2.0D))) {
                target = pos;
                return true;
            }
            // Rejected blocks are skipped for 400 ticks.
            unreachable.put(pos, now + 400L);
        }
        return false;
    }

    public void start() {
        ticks = 0;
        consumed = false;
    }

    public boolean canContinueToUse() {
        // Ends once eaten, after 1200 ticks, or when the block stops being edible.
        return !consumed && ticks < 1200 && target != null && allowed(mob)
                && FossilsFood.blockPoints(mob.level(), mob.level().getBlockState(target),
                mob.profileData().diet) > 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    public void tick() {
        ticks++;
        if (tryEat(mob, target)) {
            consumed = true;
            mob.getNavigation().stop();
            return;
        }
        if (ticks % 20 == 1) {
            mob.getNavigation().moveTo(target.getX() + 0.5D, target.getY(),
                    target.getZ() + 0.5D, 1.0D);
        }
        // A target not eaten in time once the path has ended is marked
        // unreachable for a while and the goal ends.
        if (ticks > 150 && mob.getNavigation().isDone()) {
            unreachable.put(target, mob.level().getGameTime() + 400L);
            // Setting ticks to 1200 makes canContinueToUse end the goal.
            ticks = 1200;
        }
    }

    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }
}
