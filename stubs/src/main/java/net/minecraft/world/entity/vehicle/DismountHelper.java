// Stand-in for Minecraft's DismountHelper (host program, not rebuilt): where a rider can get off.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
    private DismountHelper() {}

    /** The eight offsets around a vehicle, those to the sides of its facing first. */
    public static int[][] offsetsForDirection(Direction direction) {
        Direction right = direction.getClockWise();
        Direction left = right.getOpposite();
        Direction back = direction.getOpposite();
        return new int[][] {
            {right.getStepX(), right.getStepZ()}, {left.getStepX(), left.getStepZ()},
            {back.getStepX() + right.getStepX(), back.getStepZ() + right.getStepZ()}, {back.getStepX() + left.getStepX(), back.getStepZ() + left.getStepZ()},
            {direction.getStepX() + right.getStepX(), direction.getStepZ() + right.getStepZ()}, {direction.getStepX() + left.getStepX(), direction.getStepZ() + left.getStepZ()},
            {back.getStepX(), back.getStepZ()}, {direction.getStepX(), direction.getStepZ()}
        };
    }

    /** The spot on top of the block's floor when the entity fits there, else null. */
    public static Vec3 findSafeDismountLocation(EntityType<?> type, Level level, BlockPos pos, boolean ignoreFloor) {
        var floorShape = level.getBlockState(pos.below()).getCollisionShape(level, pos.below());
        double floor = floorShape.isEmpty() ? (ignoreFloor ? pos.getY() : Double.NaN) : pos.getY() - 1 + floorShape.max(Direction.Axis.Y);
        if (Double.isNaN(floor)) return null;
        Vec3 spot = new Vec3(pos.getX() + 0.5, Math.max(floor, pos.getY()), pos.getZ() + 0.5);
        for (BlockPos occupied : BlockPos.betweenClosed(BlockPos.containing(spot), BlockPos.containing(spot.add(0, type.getHeight(), 0)))) {
            if (!level.getBlockState(occupied).getCollisionShape(level, occupied).isEmpty() && occupied.getY() >= Math.ceil(spot.y)) return null;
        }
        return spot;
    }
}
