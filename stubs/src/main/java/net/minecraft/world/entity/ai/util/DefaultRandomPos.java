// Stand-in for Minecraft's DefaultRandomPos (host program, not rebuilt): a random spot near a mob. The host's
// walkability checks are not rebuilt: any spot within the ranges is taken.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.getRandom();
        BlockPos offset = new BlockPos(random.nextInt(2 * horizontal + 1) - horizontal, random.nextInt(2 * vertical + 1) - vertical, random.nextInt(2 * horizontal + 1) - horizontal);
        // Never null here, unlike the host, which gives null when no suitable spot is found.
        return Vec3.atBottomCenterOf(mob.blockPosition().offset(offset));
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int horizontal, int vertical, Vec3 target, double angle) {
        // The angle is ignored, so the spot lies straight along the direction; the host spreads it
        // within that many radians.
        return towards(mob, horizontal, vertical, target.subtract(mob.position()));
    }

    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 from) {
        return towards(mob, horizontal, vertical, mob.position().subtract(from));
    }

    /** A spot up to the horizontal range along the direction, at a random height within the vertical range. */
    static Vec3 towards(PathfinderMob mob, int horizontal, int vertical, Vec3 direction) {
        Vec3 flat = new Vec3(direction.x, 0, direction.z).normalize();
        if (flat.equals(Vec3.ZERO)) return getPos(mob, horizontal, vertical);
        double distance = 1 + mob.getRandom().nextInt(Math.max(1, horizontal));
        int dy = mob.getRandom().nextInt(2 * vertical + 1) - vertical;
        return Vec3.atBottomCenterOf(BlockPos.containing(mob.getX() + flat.x * distance, mob.getY() + dy, mob.getZ() + flat.z * distance));
    }
}
