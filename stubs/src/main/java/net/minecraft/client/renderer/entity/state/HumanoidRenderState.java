// Stand-in for Minecraft's HumanoidRenderState (host program's renderer, not rebuilt): a humanoid in one frame.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {}
