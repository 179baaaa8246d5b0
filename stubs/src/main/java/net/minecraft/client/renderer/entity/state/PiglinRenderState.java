// Stand-in for Minecraft's PiglinRenderState (host program's renderer, not rebuilt): a piglin in one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.monster.piglin.PiglinArmPose;

public class PiglinRenderState extends HumanoidRenderState {
    public boolean isBrute;
    public PiglinArmPose armPose = PiglinArmPose.DEFAULT;
}
