/*
 * Stateless helpers that compute the movement vectors and block positions used for effect-driven
 * motion.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class VineryEffectMotion {
    private VineryEffectMotion() {
    }

    public static Vec3 climbing(Vec3 motion, boolean descendingFence) {
        float limit = 0.15f;
        // Each horizontal axis is clamped to ±0.15. Upward speed is fixed at 0.2, or 0 while
        // descending a fence.
        return new Vec3(Mth.clamp(motion.x, -limit, limit), descendingFence ? 0.0 : 0.2, Mth.clamp(motion.z, -limit, limit));
    }

    public static BlockPos futureFluidBlock(Vec3 position, Vec3 motion) {
        Vec3 future = position.add(motion);
        return new BlockPos(Mth.floor(future.x), Mth.floor(future.y), Mth.floor(future.z));
    }

    public static double magnetY(double currentY, Vec3 magnetToAnimal, int amplifier) {
        // The factor grows with the amplifier but stops at 3 steps: amplifier 0 gives 0.015, and
        // amplifier 2 or above gives 0.045.
        return currentY + magnetToAnimal.y * 0.015 * Math.min(amplifier + 1, 3);
    }

    public static Vec3 magnetVelocity(Vec3 currentMotion, Vec3 horizontalToMagnet, int amplifier) {
        Vec3 slowed = currentMotion.scale(0.95);
        // With no horizontal direction there is nothing to normalize, so only the 0.95 damping
        // applies.
        if (horizontalToMagnet.lengthSqr() == 0.0) return slowed;
        return slowed.add(horizontalToMagnet.normalize().yRot(0.2f).scale(0.1 * (amplifier + 1)));
    }
}
