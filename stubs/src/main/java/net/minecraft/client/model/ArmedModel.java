// Stand-in for Minecraft's ArmedModel (host program's renderer, not rebuilt): a model that can hold items.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.HumanoidArm;

public interface ArmedModel {
    void translateToHand(EntityRenderState state, HumanoidArm arm, PoseStack poses);
}
