// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (host program, not rebuilt): a random stroll that keeps to
// land.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 0.001F); }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        super(mob, speedModifier);
        this.probability = probability;
    }

    @Override
    protected Vec3 getPosition() {
        // Calls LandRandomPos twice and returns the second result, which may be null. Minecraft's
        // version returns the first.
        if (mob.isInWater()) return LandRandomPos.getPos(mob, 15, 7) != null ? LandRandomPos.getPos(mob, 15, 7) : super.getPosition();
        return mob.getRandom().nextFloat() >= probability ? LandRandomPos.getPos(mob, 10, 7) : DefaultRandomPos.getPos(mob, 10, 7);
    }
}
