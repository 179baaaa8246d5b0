// Stand-in for Minecraft's BehaviorUtils (host program, not rebuilt): picks random spots for mob behaviours.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public final class BehaviorUtils {
    private BehaviorUtils() {}

    /** A random spot within the ranges that holds water, after up to ten tries. */
    public static Vec3 getRandomSwimmablePos(PathfinderMob mob, int horizontal, int vertical) {
        // Minecraft's stops at a null spot and may return one that won't hold a swimmer; this
        // retries nulls and gives null if no spot holds water.
        for (int attempt = 0; attempt < 10; attempt++) {
            Vec3 spot = DefaultRandomPos.getPos(mob, horizontal, vertical);
            if (spot != null && mob.level().getFluidState(BlockPos.containing(spot)).is(FluidTags.WATER)) return spot;
        }
        return null;
    }
}
