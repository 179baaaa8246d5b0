// Stand-in for Minecraft's WaterBoundPathNavigation (host program, not rebuilt): navigation for mobs that only swim.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.SwimNodeEvaluator;
import net.minecraft.world.phys.Vec3;

public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // Breaching is always off here; the host turns it on for dolphins.
        nodeEvaluator = new SwimNodeEvaluator(false);
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    @Override protected Vec3 getTempMobPos() { return new Vec3(mob.getX(), mob.getY(0.5), mob.getZ()); }
    @Override protected boolean canUpdatePath() { return mob.isInLiquid(); }
    @Override public boolean canNavigateGround() { return false; }
    @Override public boolean isStableDestination(net.minecraft.core.BlockPos pos) { return !level.getBlockState(pos).isSolidRender(); }
}
