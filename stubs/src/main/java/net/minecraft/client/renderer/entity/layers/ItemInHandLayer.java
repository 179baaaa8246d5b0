// Stand-in for Minecraft's ItemInHandLayer (host program's renderer, not rebuilt): the items held, at the model's
// hands.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S> & ArmedModel> extends RenderLayer<S, M> {
    public ItemInHandLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
        hand(state.rightHandItemState, HumanoidArm.RIGHT, poses, collector, light, state);
        hand(state.leftHandItemState, HumanoidArm.LEFT, poses, collector, light, state);
    }

    private void hand(ItemStackRenderState item, HumanoidArm arm, PoseStack poses, SubmitNodeCollector collector, int light, S state) {
        if (item.isEmpty()) return;
        poses.pushPose();
        // Only the move to the hand is applied. Minecraft's version also turns and shifts the item
        // so it lies in the grip.
        getParentModel().translateToHand(state, arm, poses);
        item.submit(poses, collector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poses.popPose();
    }
}
