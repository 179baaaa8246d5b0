// Stand-in for Minecraft's PanicGoal (host program, not rebuilt): a hurt or burning mob runs to a random spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;
    protected boolean isRunning;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Goes straight to a random spot, whereas Minecraft's PanicGoal first looks for nearby
        // water when the mob is on fire.
        return shouldPanic() && findRandomPosition();
    }

    protected boolean shouldPanic() { return mob.getLastHurtByMob() != null || mob.isFreezing() || mob.isOnFire(); }

    protected boolean findRandomPosition() {
        Vec3 position = DefaultRandomPos.getPos(mob, 5, 4);
        if (position == null) return false;
        posX = position.x;
        posY = position.y;
        posZ = position.z;
        return true;
    }

    public boolean isRunning() { return isRunning; }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
        isRunning = true;
    }

    @Override public void stop() { isRunning = false; }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
