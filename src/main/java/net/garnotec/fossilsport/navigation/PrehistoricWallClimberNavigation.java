/*
 * Wall-climbing navigation that builds its PathFinder on PrehistoricNodeEvaluator and lets paths
 * go through doors.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/** Navigation for creatures that climb walls, with the same tall step-ups as PrehistoricPathNavigation. */
public class PrehistoricWallClimberNavigation extends WallClimberNavigation {
    public PrehistoricWallClimberNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // The base class uses this field, so it must be set before the PathFinder wraps it.
        nodeEvaluator = new PrehistoricNodeEvaluator();
        // This flag is set before the PathFinder is built, so every path search can plan through
        // doors.
        nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }
}
