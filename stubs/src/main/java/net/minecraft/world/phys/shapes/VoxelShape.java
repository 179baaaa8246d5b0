// Stand-in for Minecraft's VoxelShape (host program, not rebuilt): a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    /**
     * Returns the same boxes unchanged; vanilla merges them into a simpler shape.
     */
    public VoxelShape optimize() { return this; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (AABB box : boxes) {
            minX = Math.min(minX, box.minX); minY = Math.min(minY, box.minY); minZ = Math.min(minZ, box.minZ);
            maxX = Math.max(maxX, box.maxX); maxY = Math.max(maxY, box.maxY); maxZ = Math.max(maxZ, box.maxZ);
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public double min(Direction.Axis axis) { return isEmpty() ? Double.POSITIVE_INFINITY : axis.choose(bounds().minX, bounds().minY, bounds().minZ); }
    public double max(Direction.Axis axis) { return isEmpty() ? Double.NEGATIVE_INFINITY : axis.choose(bounds().maxX, bounds().maxY, bounds().maxZ); }

    /** Where the segment first meets this shape placed at the position, with the face it enters by; null if it misses. */
    public net.minecraft.world.phys.BlockHitResult clip(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to, net.minecraft.core.BlockPos pos) {
        if (isEmpty() || from.distanceToSqr(to) < 1.0E-7) return null;
        net.minecraft.world.phys.Vec3 delta = to.subtract(from);
        for (AABB box : boxes) {
            if (box.move(pos).contains(from)) {
                return new net.minecraft.world.phys.BlockHitResult(from, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
            }
        }
        net.minecraft.world.phys.Vec3 best = null;
        AABB bestBox = null;
        for (AABB box : boxes) {
            AABB placed = box.move(pos);
            net.minecraft.world.phys.Vec3 hit = placed.clip(from, to).orElse(null);
            if (hit != null && (best == null || from.distanceToSqr(hit) < from.distanceToSqr(best))) {
                best = hit;
                bestBox = placed;
            }
        }
        if (best == null) return null;
        Direction face = Direction.getNearest(delta.x, delta.y, delta.z).getOpposite();
        double closest = Double.MAX_VALUE;
        for (Direction direction : Direction.values()) {
            double plane = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? direction.getAxis().choose(bestBox.maxX, bestBox.maxY, bestBox.maxZ) : direction.getAxis().choose(bestBox.minX, bestBox.minY, bestBox.minZ);
            double gap = Math.abs(direction.getAxis().choose(best.x, best.y, best.z) - plane);
            double along = direction.getAxis().choose(delta.x, delta.y, delta.z) * direction.getAxisDirection().getStep();
            if (along < 0 && gap < closest) {
                closest = gap;
                face = direction;
            }
        }
        return new net.minecraft.world.phys.BlockHitResult(best, face, pos, false);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(box -> box.move(dx, dy, dz)).toList());
    }

    /** Whether one box covers the whole unit face on this side. */
    public boolean coversFace(Direction face) {
        for (AABB box : boxes) {
            boolean touches = switch (face) {
                case DOWN -> box.minY <= 0;
                case UP -> box.maxY >= 1;
                case NORTH -> box.minZ <= 0;
                case SOUTH -> box.maxZ >= 1;
                case WEST -> box.minX <= 0;
                case EAST -> box.maxX >= 1;
            };
            boolean spans = switch (face.getAxis()) {
                case Y -> box.minX <= 0 && box.maxX >= 1 && box.minZ <= 0 && box.maxZ >= 1;
                case Z -> box.minX <= 0 && box.maxX >= 1 && box.minY <= 0 && box.maxY >= 1;
                case X -> box.minY <= 0 && box.maxY >= 1 && box.minZ <= 0 && box.maxZ >= 1;
            };
            if (touches && spans) return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VoxelShape shape && shape.boxes.equals(boxes);
    }

    @Override
    public int hashCode() { return boxes.hashCode(); }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
