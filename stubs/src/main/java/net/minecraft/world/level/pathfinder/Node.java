// Stand-in for Minecraft's Node (host program, not rebuilt): one block of a path, with its path type and cost.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps only position, type, malus and closed; Minecraft's Node also carries search costs and a
 * parent link.
 */
public class Node {
    public final int x;
    public final int y;
    public final int z;
    public PathType type = PathType.BLOCKED;
    public float costMalus;
    public boolean closed;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float distanceTo(Node other) { return (float) Math.sqrt(distanceToSqr(other.asBlockPos())); }
    public float distanceToSqr(BlockPos pos) { float dx = pos.getX() - x, dy = pos.getY() - y, dz = pos.getZ() - z; return dx * dx + dy * dy + dz * dz; }
    public BlockPos asBlockPos() { return new BlockPos(x, y, z); }
    public Vec3 asVec3() { return new Vec3(x, y, z); }

    @Override public boolean equals(Object other) { return other instanceof Node node && node.x == x && node.y == y && node.z == z; }
    @Override public int hashCode() { return asBlockPos().hashCode(); }
    @Override public String toString() { return "Node{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
