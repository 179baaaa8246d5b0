// Stand-in for Minecraft's RandomSwimmingGoal (host program, not rebuilt): now and then a swimmer swims to a random
// spot of water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) { super(mob, speedModifier, interval); }

    @Override protected Vec3 getPosition() { return BehaviorUtils.getRandomSwimmablePos(mob, 10, 7); }
}
