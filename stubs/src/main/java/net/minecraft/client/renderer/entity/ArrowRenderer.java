// Stand-in for Minecraft's ArrowRenderer (host program's renderer, not rebuilt): an arrow drawn with the arrow model
// and its texture, turned to its flight direction.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.projectile.ArrowModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public abstract class ArrowRenderer<T extends AbstractArrow, S extends ArrowRenderState> extends EntityRenderer<T, S> {
    private final ArrowModel model;

    protected ArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new ArrowModel(context.bakeLayer(ModelLayers.ARROW));
    }

    protected abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T arrow, S state, float partialTick) {
        super.extractRenderState(arrow, state, partialTick);
        // The rotation is taken as it stands. Minecraft's version reads it for partialTick,
        // between the last tick and this one.
        state.xRot = arrow.getXRot();
        state.yRot = arrow.getYRot();
    }

    @Override
    public void submit(S state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        poses.pushPose();
        poses.rotateDegrees(Axis.YP, state.yRot - 90.0F);
        poses.rotateDegrees(Axis.ZP, state.xRot);
        model.setupAnim(state);
        collector.submitModel(model, state, poses, model.renderType(getTextureLocation(state)), state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poses.popPose();
        super.submit(state, poses, collector, camera);
    }
}
