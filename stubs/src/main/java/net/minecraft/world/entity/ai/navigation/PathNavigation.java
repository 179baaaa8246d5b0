// Stand-in for Minecraft's PathNavigation (host program, not rebuilt): a mob's current path and speed. Paths come from
// the path finder (straight to the target here); each tick the mob's move control is pointed at the next node, and a
// node the mob has come close to is passed.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    protected NodeEvaluator nodeEvaluator;
    protected float maxDistanceToWaypoint = 0.5F;
    private final PathFinder pathFinder;
    private BlockPos targetPos;
    private float maxVisitedNodesMultiplier = 1.0F;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        // The search is capped at 256 nodes for every mob here, whereas the host derives the cap
        // from the mob's follow range times 16.
        this.pathFinder = createPathFinder(Math.max(1, (int) (16.0F * 16)));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
    public Path getPath() { return path; }
    public BlockPos getTargetPos() { return targetPos; }
    public double getSpeedModifier() { return speedModifier; }
    public void setSpeedModifier(double speedModifier) { this.speedModifier = speedModifier; }
    public void setMaxVisitedNodesMultiplier(float multiplier) { maxVisitedNodesMultiplier = multiplier; }
    public boolean canNavigateGround() { return true; }
    public boolean isDone() { return path == null || path.isDone(); }
    public boolean isInProgress() { return !isDone(); }
    public void setCanFloat(boolean canFloat) { if (nodeEvaluator != null) nodeEvaluator.setCanFloat(canFloat); }
    public boolean canFloat() { return nodeEvaluator != null && nodeEvaluator.canFloat(); }
    public boolean isStableDestination(BlockPos pos) { return level.getBlockState(pos.below()).isSolidRender(); }

    public Path createPath(double x, double y, double z, int reach) { return createPath(BlockPos.containing(x, y, z), reach); }
    public Path createPath(BlockPos pos, int reach) { return createPath(Set.of(pos), reach); }
    public Path createPath(Entity entity, int reach) { return createPath(entity.blockPosition(), reach); }

    public Path createPath(Set<BlockPos> targets, int reach) {
        if (targets.isEmpty() || mob.getY() < level.getMinY() || !canUpdatePath()) return null;
        float range = (float) (mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0);
        Path created = pathFinder.findPath(level, mob, targets, range, reach, maxVisitedNodesMultiplier);
        if (created != null) targetPos = created.getTarget();
        return created;
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    public boolean moveTo(Path path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        speedModifier = speed;
        return path.getNodeCount() > 0;
    }

    public void stop() { path = null; }

    public void tick() {
        if (isDone()) return;
        if (canUpdatePath()) followThePath();
        if (!isDone()) {
            Vec3 next = path.getNextEntityPos(mob);
            mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
        }
    }

    /** Passes the next node once the mob is within reach of it. */
    protected void followThePath() {
        Vec3 position = getTempMobPos();
        Vec3 next = path.getNextEntityPos(mob);
        double reach = Math.max(maxDistanceToWaypoint, mob.getBbWidth() / 2.0F);
        if (Math.abs(position.x - next.x) < reach && Math.abs(position.z - next.z) < reach && Math.abs(position.y - next.y) < 1.0) path.advance();
        doStuckDetection(position);
    }

    /**
     * Empty here, so a blocked mob keeps its path forever; the host stops the path when the mob
     * makes too little progress or spends too long on one node.
     */
    protected void doStuckDetection(Vec3 position) {}
}
