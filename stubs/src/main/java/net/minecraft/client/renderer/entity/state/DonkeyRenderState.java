// Stand-in for Minecraft's DonkeyRenderState (host program's renderer, not rebuilt): a donkey or mule in one frame.
package net.minecraft.client.renderer.entity.state;

public class DonkeyRenderState extends LivingEntityRenderState {
    public float eatAnimation, standAnimation;
    public boolean hasChest;
}
