/*
 * A navigation built on vanilla's AmphibiousNodeEvaluator. It allows path updates at any time,
 * measures the mob's position from mid-body, and accepts as a destination any block that has a
 * non-air block beneath it.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.AmphibiousNodeEvaluator;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/** Paths through water and over land alike, for creatures at home in both. */
public class AmphibiousPathNavigation extends PathNavigation {
    public AmphibiousPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder createPathFinder(int maxVisitedNodes) {
        // The base class reads the nodeEvaluator field, so it must be assigned before the
        // PathFinder is built around it; false is passed as the evaluator's only flag.
        nodeEvaluator = new AmphibiousNodeEvaluator(false);
        return new PathFinder(nodeEvaluator, maxVisitedNodes);
    }

    @Override
    protected boolean canUpdatePath() {
        // Returning true lets the path be recomputed whether the mob is on land, in water or in
        // the air.
        return true;
    }

    @Override
    protected Vec3 getTempMobPos() {
        // Measured from mid-body, so a swimmer's path starts in the water it floats in.
        return new Vec3(mob.getX(), mob.getY(0.5D), mob.getZ());
    }

    @Override
    public boolean isStableDestination(BlockPos pos) {
        // Any block that is not air counts as a floor, so a spot above water is a valid
        // destination too.
        return !level.getBlockState(pos.below()).isAir();
    }
}
