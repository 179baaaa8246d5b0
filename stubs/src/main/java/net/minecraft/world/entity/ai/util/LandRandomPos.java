// Stand-in for Minecraft's LandRandomPos (host program, not rebuilt): a random spot near a mob, moved down onto the
// first block with something solid under it.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return ground(mob, DefaultRandomPos.getPos(mob, horizontal, vertical), vertical);
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int horizontal, int vertical, Vec3 target) {
        return ground(mob, DefaultRandomPos.towards(mob, horizontal, vertical, target.subtract(mob.position())), vertical);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 from) {
        return ground(mob, DefaultRandomPos.towards(mob, horizontal, vertical, mob.position().subtract(from)), vertical);
    }

    /**
     * Walks down to an air block over a solid one; Minecraft instead lifts the spot out of solid
     * blocks and rejects water or costly spots.
     */
    private static Vec3 ground(PathfinderMob mob, Vec3 spot, int vertical) {
        if (spot == null) return null;
        BlockPos pos = BlockPos.containing(spot);
        for (int step = 0; step <= 2 * vertical && pos.getY() > mob.level().getMinY(); step++, pos = pos.below()) {
            if (mob.level().getBlockState(pos.below()).blocksMotion() && mob.level().getBlockState(pos).isAir()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
