// Stand-in for Minecraft's RestrictSunGoal (host program, not rebuilt): by day a mob without a helmet avoids the sun.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;

public class RestrictSunGoal extends Goal {
    private final PathfinderMob mob;

    public RestrictSunGoal(PathfinderMob mob) { this.mob = mob; }

    @Override
    public boolean canUse() {
        return mob.level().isBrightOutside() && mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && mob.getNavigation() instanceof GroundPathNavigation;
    }

    @Override public void start() { if (mob.getNavigation() instanceof GroundPathNavigation ground) ground.setAvoidSun(true); }
    @Override public void stop() { if (mob.getNavigation() instanceof GroundPathNavigation ground) ground.setAvoidSun(false); }
}
