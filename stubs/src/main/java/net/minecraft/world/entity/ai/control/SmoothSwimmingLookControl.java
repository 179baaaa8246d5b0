// Stand-in for Minecraft's SmoothSwimmingLookControl (host program, not rebuilt): a look control that keeps the head
// within a turn of the body.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingLookControl extends LookControl {
    private final int maxYRotFromCenter;

    public SmoothSwimmingLookControl(Mob mob, int maxYRotFromCenter) {
        super(mob);
        this.maxYRotFromCenter = maxYRotFromCenter;
    }

    @Override
    public void tick() {
        super.tick();
        float offset = net.minecraft.util.Mth.wrapDegrees(mob.getYHeadRot() - mob.yBodyRot);
        // Minecraft's instead nudges the body four degrees toward the head.
        if (Math.abs(offset) > maxYRotFromCenter) mob.setYHeadRot(mob.yBodyRot + Math.signum(offset) * maxYRotFromCenter);
    }
}
