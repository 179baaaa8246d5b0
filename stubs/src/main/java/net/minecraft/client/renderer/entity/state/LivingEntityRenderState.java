// Stand-in for Minecraft's LivingEntityRenderState (host program's renderer, not rebuilt): a living entity in one
// frame.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot;
    public float walkAnimationPos, walkAnimationSpeed;
    public float ageScale = 1.0F;
    public boolean isBaby, isUpsideDown;
    public float deathTime;
    public boolean hasRedOverlay;
}
