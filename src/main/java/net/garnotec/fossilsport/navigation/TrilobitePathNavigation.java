/*
 * Water-only navigation: TrilobiteNodeEvaluator builds the nodes, the mob's height is rounded to a
 * whole block, and paths are planned only in water.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TrilobitePathNavigation extends PathNavigation {

    public TrilobitePathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @NotNull
    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        nodeEvaluator = new TrilobiteNodeEvaluator();
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    @NotNull
    @Override
    protected Vec3 getTempMobPos() {
        // Rounds y to the nearest block: 63.6 gives floor(64.1) = 64, while 63.4 gives 63.
        return new Vec3(mob.getX(), Mth.floor(mob.getY() + 0.5D), mob.getZ());
    }

    @Override
    protected boolean canUpdatePath() {
        // Out of water this returns false, so the base navigation makes no new paths.
        return mob.isInWater();
    }

    @Override
    public boolean canNavigateGround() {
        return false;
    }
}
