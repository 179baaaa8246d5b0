/*
 * A walk evaluator that marks a water cell as walkable when the block under it is solid; every
 * other path type from the base evaluator passes through unchanged.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Trilobites crawl: along the sea floor as on dry land, never swimming up through open water.
 */
public class TrilobiteNodeEvaluator extends WalkNodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        // For example, water at y over stone at y-1 becomes WALKABLE. Water over more water, or
        // over a non-solid block, stays WATER.
        PathType type = super.getPathType(context, x, y, z);
        // A water cell over a solid floor is sea bed to walk on.
        return type == PathType.WATER && context.level().getBlockState(new BlockPos(x, y - 1, z)).isSolid()
                ? PathType.WALKABLE : type;
    }
}
