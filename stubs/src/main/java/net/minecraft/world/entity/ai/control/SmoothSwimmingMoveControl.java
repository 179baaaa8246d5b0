// Stand-in for Minecraft's SmoothSwimmingMoveControl (host program, not rebuilt): a move control for swimmers, with
// its turn limits and speed factors kept.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    public void tick() {
        // maxTurnX and applyGravity are unused here; Minecraft's also steers pitch and vertical
        // speed in water.
        boolean moving = operation == Operation.MOVE_TO;
        super.tick();
        if (moving) mob.setSpeed(mob.getSpeed() * (mob.isInWater() ? inWaterSpeedModifier : outsideWaterSpeedModifier));
    }

    @Override
    protected float rotlerp(float from, float to, float maxStep) { return super.rotlerp(from, to, Math.min(maxStep, maxTurnY)); }
}
