// Stand-in for Minecraft's PathFinder (host program, not rebuilt): makes a path to the nearest target. The host's
// search is not rebuilt: the path goes straight to the target, and reaches it when the target block is passable.
package net.minecraft.world.level.pathfinder;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /**
     * Ignores maxVisitedNodes and the multiplier; Minecraft's search stops after visiting their
     * product of nodes.
     */
    public Path findPath(BlockGetter level, Mob mob, Set<BlockPos> targets, float maxRange, int reachRange, float maxVisitedNodesMultiplier) {
        if (targets.isEmpty()) return null;
        BlockPos start = mob.blockPosition();
        BlockPos target = targets.stream().min(Comparator.comparingDouble(pos -> pos.distSqr(start))).orElseThrow();
        if (Math.sqrt(target.distSqr(start)) > maxRange + reachRange) return null;
        nodeEvaluator.prepare(level, mob);
        try {
            Node end = nodeEvaluator.getNode(target);
            return new Path(List.of(end), target, end.type.getMalus() >= 0);
        } finally {
            nodeEvaluator.done();
        }
    }
}
