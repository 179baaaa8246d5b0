// Stand-in for Minecraft's WalkNodeEvaluator (host program, not rebuilt): what blocks are for a walking mob, read from
// their states: an open block above something solid is walkable.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        return getPathTypeStatic(context.level(), new BlockPos(x, y, z));
    }

    protected PathType getCachedPathType(int x, int y, int z) {
        return getPathTypeOfMob(currentContext, x, y, z, mob);
    }

    public static PathType getPathTypeStatic(Mob mob, BlockPos pos) {
        return getPathTypeStatic(mob.level(), pos);
    }

    /** An open block over one that is not open, water or lava is walkable; otherwise the block's own type. */
    private static PathType getPathTypeStatic(BlockGetter level, BlockPos pos) {
        PathType here = getPathTypeFromState(level, pos);
        if (here != PathType.OPEN || pos.getY() <= level.getMinY()) return here;
        PathType below = getPathTypeFromState(level, pos.below());
        if (below == PathType.OPEN || below == PathType.WATER || below == PathType.LAVA) return PathType.OPEN;
        return below == PathType.DAMAGE_FIRE ? PathType.DAMAGE_FIRE : PathType.WALKABLE;
    }

    /** A node for the mob at the block, or null when it cannot stand there. */
    protected Node findAcceptedNode(int x, int y, int z, int maxYStep, double prevFeetY, Direction direction, PathType type) {
        // Ignores maxYStep, prevFeetY, direction and type; Minecraft's also steps up, drops down
        // and checks clearance before accepting.
        PathType here = getCachedPathType(x, y, z);
        if (here.getMalus() < 0) return null;
        Node node = getNode(x, y, z);
        node.type = here;
        node.costMalus = Math.max(node.costMalus, here.getMalus());
        return node;
    }

    /** The height a mob stands at in the block: the top of the block below's collision shape. */
    protected double getFloorLevel(BlockPos pos) {
        // Always measures the floor shape; Minecraft's gives half a block up in water for floating
        // mobs.
        return getFloorLevel(currentContext.level(), pos);
    }

    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.below();
        var shape = level.getBlockState(below).getCollisionShape(level, below);
        return below.getY() + (shape.isEmpty() ? 0.0 : shape.max(Direction.Axis.Y));
    }

    /**
     * Knows only air, fire, fluids and leaves; Minecraft's also sorts doors, fences, rails and
     * more.
     */
    protected static PathType getPathTypeFromState(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return PathType.OPEN;
        if (state.is(BlockTags.FIRE)) return PathType.DAMAGE_FIRE;
        FluidState fluid = state.getFluidState();
        if (fluid.is(FluidTags.LAVA)) return PathType.LAVA;
        if (fluid.is(FluidTags.WATER)) return PathType.WATER;
        if (state.is(BlockTags.LEAVES)) return PathType.LEAVES;
        return state.isPathfindable(PathComputationType.LAND) ? PathType.OPEN : PathType.BLOCKED;
    }
}
