// Stand-in for Minecraft's AirAndWaterRandomPos (host program, not rebuilt): a random spot without a solid block,
// roughly along a direction.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class AirAndWaterRandomPos {
    private AirAndWaterRandomPos() {}

    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical, int yOffset, double x, double z, double angle) {
        for (int attempt = 0; attempt < 10; attempt++) {
            double turn = Math.atan2(z, x) - Math.PI / 2 + (mob.getRandom().nextDouble() * 2 - 1) * angle;
            double distance = Math.sqrt(mob.getRandom().nextDouble()) * horizontal;
            int dy = mob.getRandom().nextInt(2 * vertical + 1) - vertical + yOffset;
            BlockPos pos = BlockPos.containing(mob.getX() - Math.sin(turn) * distance, mob.getY() + dy, mob.getZ() + Math.cos(turn) * distance);
            // A blocked spot is simply retried here; Minecraft instead lifts it above solid blocks
            // and also rejects restricted or costly spots.
            if (!mob.level().getBlockState(pos).blocksMotion()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
