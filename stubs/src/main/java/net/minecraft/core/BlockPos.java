// Stand-in for Minecraft's BlockPos (host program, not rebuilt): an immutable block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** A position as the list [x, y, z]. */
    public static final com.mojang.serialization.Codec<BlockPos> CODEC = com.mojang.serialization.Codec.INT.listOf(3, 3)
            .xmap(values -> new BlockPos(values.get(0), values.get(1), values.get(2)), pos -> java.util.List.of(pos.getX(), pos.getY(), pos.getZ()));

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i pos) {
        this(pos.getX(), pos.getY(), pos.getZ());
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 position) {
        return containing(position.x, position.y, position.z);
    }

    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos offset(Vec3i other) { return offset(other.getX(), other.getY(), other.getZ()); }
    public BlockPos relative(Direction direction) { return relative(direction, 1); }
    public BlockPos relative(Direction direction, int distance) { return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int distance) { return offset(0, distance, 0); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int distance) { return offset(0, -distance, 0); }
    public BlockPos north() { return relative(Direction.NORTH); }
    public BlockPos south() { return relative(Direction.SOUTH); }
    public BlockPos east() { return relative(Direction.EAST); }
    public BlockPos west() { return relative(Direction.WEST); }
    public BlockPos immutable() { return this; }
    public Vec3 getCenter() { return Vec3.atCenterOf(this); }
    public boolean closerToCenterThan(Vec3 position, double distance) { return getCenter().distanceToSqr(position) < distance * distance; }
    public String toShortString() { return x + ", " + y + ", " + z; }
    public Vec3 getBottomCenter() { return Vec3.atBottomCenterOf(this); }

    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        java.util.List<BlockPos> result = new java.util.ArrayList<>();
        // Builds every position up front as a new immutable BlockPos, with x fastest, then z, then
        // y; Minecraft's iterable is lazy, hands back one mutable cursor moved in place, and steps
        // x, then y, then z.
        for (int y = Math.min(from.y, to.y); y <= Math.max(from.y, to.y); y++)
            for (int z = Math.min(from.z, to.z); z <= Math.max(from.z, to.z); z++)
                for (int x = Math.min(from.x, to.x); x <= Math.max(from.x, to.x); x++) result.add(new BlockPos(x, y, z));
        return result;
    }

    public static Iterable<BlockPos> betweenClosed(int x1, int y1, int z1, int x2, int y2, int z2) {
        return betweenClosed(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
    }

    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }

    /** A position that can be moved; it compares equal to the immutable position at the same place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public MutableBlockPos set(Vec3i pos) { return set(pos.getX(), pos.getY(), pos.getZ()); }
        public MutableBlockPos setWithOffset(Vec3i pos, Direction direction) { return set(pos.getX() + direction.getStepX(), pos.getY() + direction.getStepY(), pos.getZ() + direction.getStepZ()); }
        public MutableBlockPos move(Direction direction) { return set(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ()); }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
        public MutableBlockPos setY(int y) { this.y = y; return this; }
        @Override public BlockPos immutable() { return new BlockPos(x, y, z); }
        @Override public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    }
}
