// Stand-in for Minecraft's ArrowRenderState (host program's renderer, not rebuilt): an arrow in one frame.
package net.minecraft.client.renderer.entity.state;

public class ArrowRenderState extends EntityRenderState {
    public float xRot, yRot;
}
