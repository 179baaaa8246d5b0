// Stand-in for Minecraft's VillagerRenderState (host program's renderer, not rebuilt): a villager or trader in one
// frame.
package net.minecraft.client.renderer.entity.state;

public class VillagerRenderState extends LivingEntityRenderState {}
