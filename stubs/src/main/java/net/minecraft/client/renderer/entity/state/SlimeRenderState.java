// Stand-in for Minecraft's SlimeRenderState (host program's renderer, not rebuilt): a slime in one frame.
package net.minecraft.client.renderer.entity.state;

/**
 * Unlike Minecraft's version, this holds no size, so nothing scales a slime by its size.
 */
public class SlimeRenderState extends LivingEntityRenderState {}
