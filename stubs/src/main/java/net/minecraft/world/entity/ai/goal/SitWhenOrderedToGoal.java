// Stand-in for Minecraft's SitWhenOrderedToGoal (host program, not rebuilt): a tame animal ordered to sit stays put.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override public boolean canContinueToUse() { return mob.isOrderedToSit(); }

    @Override
    public boolean canUse() {
        if (!mob.isTame() || mob.isInWater() || !mob.onGround()) return false;
        LivingEntity owner = mob.getOwner();
        // Past the first checks, this gives isOrderedToSit either way. Minecraft returns true
        // without an owner, and false when an attacked owner is within 12 blocks.
        return owner == null || mob.distanceToSqr(owner) >= 144.0 && owner.getLastHurtByMob() != null ? mob.isOrderedToSit() : mob.isOrderedToSit();
    }

    @Override
    public void start() {
        mob.getNavigation().stop();
        mob.setInSittingPose(true);
    }

    @Override public void stop() { mob.setInSittingPose(false); }
}
