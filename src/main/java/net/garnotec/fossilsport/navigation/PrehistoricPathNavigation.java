/*
 * Ground navigation that builds its PathFinder on PrehistoricNodeEvaluator and lets paths go
 * through doors.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/** Ground navigation whose paths may step up as high as a tall creature can (PrehistoricNodeEvaluator). */
public class PrehistoricPathNavigation extends GroundPathNavigation {
    public PrehistoricPathNavigation(Mob mob, Level level) {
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
