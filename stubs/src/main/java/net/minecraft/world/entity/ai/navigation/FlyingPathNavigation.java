// Stand-in for Minecraft's FlyingPathNavigation (host program, not rebuilt): navigation for flying mobs.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.FlyNodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        nodeEvaluator = new FlyNodeEvaluator();
        nodeEvaluator.setCanPassDoors(true);
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    @Override protected Vec3 getTempMobPos() { return mob.position(); }
    @Override protected boolean canUpdatePath() { return true; }
    @Override public boolean canNavigateGround() { return false; }
    public void setCanOpenDoors(boolean canOpenDoors) { nodeEvaluator.setCanOpenDoors(canOpenDoors); }
    public void setCanPassDoors(boolean canPassDoors) { nodeEvaluator.setCanPassDoors(canPassDoors); }
    /**
     * Here a destination is stable when its block is air, whereas the host's flying navigation
     * asks whether a mob can stand on that block.
     */
    @Override public boolean isStableDestination(net.minecraft.core.BlockPos pos) { return level.getBlockState(pos).isAir(); }
}
