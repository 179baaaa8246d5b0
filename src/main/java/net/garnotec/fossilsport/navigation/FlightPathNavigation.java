/*
 * Flying navigation that tests each candidate node against the mob's whole collision box and
 * steers toward the waypoint from CenteredPath. createPathFinder installs an evaluator that marks
 * a cell BLOCKED when the mob's box placed there would hit the world. followThePath advances the
 * path once the mob is near that waypoint, and tick then aims the move control at the same point.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.FlyNodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FlightPathNavigation extends FlyingPathNavigation {

    public FlightPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // Stored in the inherited nodeEvaluator field as well as handed to the PathFinder, so the
        // navigation and the finder share one evaluator.
        nodeEvaluator = new FlyNodeEvaluator() {
            @Override
            protected PathType getCachedPathType(int x, int y, int z) {
                PathType type = super.getCachedPathType(x, y, z);
                double radius = mob.getBbWidth() / 2.0F;
                // A mob 1.2 wide and 2.0 tall at cell (10, 64, 10) gets radius 0.6 and a box from
                // (9.9, 64, 9.9) to (11.1, 66, 11.1), which can reach into neighboring blocks.
                AABB box = new AABB(x + 0.5D - radius, y, z + 0.5D - radius, x + 0.5D + radius, y + mob.getBbHeight(), z + 0.5D + radius);
                return !FlightPathNavigation.this.level.noCollision(mob, box) ? PathType.BLOCKED : type;
            }
        };
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    @Override
    protected void followThePath() {
        if (path == null || path.isDone()) return;
        Vec3 current = getTempMobPos();
        Vec3 next = CenteredPath.next(path);
        // A 0.4-wide mob gets 0.3; anything about 0.67 or wider is capped at 0.5.
        double tolerance = Math.min(0.5D, mob.getBbWidth() * 0.75D);
        if (Math.abs(current.x - next.x) < tolerance && Math.abs(current.z - next.z) < tolerance && Math.abs(current.y - next.y) < 1.0D) {
            path.advance();
        }
        doStuckDetection(current);
    }

    @Override
    public void tick() {
        // Super runs first, so the wanted position set below overrides the one the base tick sets.
        super.tick();
        if (path != null && !path.isDone()) {
            Vec3 next = CenteredPath.next(path);
            mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
        }
    }
}
