/*
 * Walking evaluator that drops a neighbor node when its floor rises above the previous feet height
 * by more than both the mob's height and 1.125 blocks.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

import org.jetbrains.annotations.Nullable;

public class PrehistoricNodeEvaluator extends WalkNodeEvaluator {

    @Override
    @Nullable
    protected Node findAcceptedNode(int x, int y, int z, int maxYStep, double prevFeetY, Direction direction, PathType pathType) {
        double floorLevel = getFloorLevel(new BlockPos(x, y, z));
        // From feet at 64.0, a floor at 65.5 rises 1.5: a 1.0-tall mob is refused, a 2.0-tall one
        // is not.
        return (floorLevel - prevFeetY > entityHeight) && (floorLevel - prevFeetY > 1.125D) ? null : super.findAcceptedNode(x, y, z, maxYStep, floorLevel, direction, pathType);
    }
}
