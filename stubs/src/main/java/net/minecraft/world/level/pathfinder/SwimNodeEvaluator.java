// Stand-in for Minecraft's SwimNodeEvaluator (host program, not rebuilt): what blocks are for a swimming mob; only
// water is open.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;

public class SwimNodeEvaluator extends NodeEvaluator {
    private final boolean allowBreaching;

    public SwimNodeEvaluator(boolean allowBreaching) { this.allowBreaching = allowBreaching; }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        if (context.level().getFluidState(pos).is(FluidTags.WATER)) return PathType.WATER;
        return allowBreaching && context.level().getBlockState(pos).isAir() ? PathType.BREACH : PathType.BLOCKED;
    }
}
