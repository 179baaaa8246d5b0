// Stand-in for Minecraft's LivingEntityRenderer (host program's renderer, not rebuilt): a living entity drawn as its
// model turned to its body rotation, then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final ItemModelResolver itemModelResolver;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.itemModelResolver = context.getItemModelResolver();
        this.shadowRadius = shadowRadius;
    }

    @Override public M getModel() { return model; }

    public final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // The body rotation is the current value. Minecraft's version blends it from the last tick
        // by partialTick.
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
        state.ageScale = entity.getAgeScale();
        state.isBaby = entity.isBaby();
        state.hasRedOverlay = entity.hurtTime > 0;
    }

    protected void setupRotations(S state, PoseStack poses, float bodyRot, float scale) {
        poses.rotateDegrees(Axis.YP, 180.0F - bodyRot);
    }

    @Override
    public void submit(S state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        poses.pushPose();
        setupRotations(state, poses, state.bodyRot, state.ageScale);
        model.setupAnim(state);
        int overlay = getOverlayCoords(state, 0.0F);
        collector.submitModel(model, state, poses, model.renderType(getTextureLocation(state)), state.lightCoords, overlay, state.outlineColor);
        for (RenderLayer<S, M> layer : layers) layer.submit(poses, collector, state.lightCoords, state, state.yRot, state.xRot);
        poses.popPose();
        super.submit(state, poses, collector, camera);
    }

    /** No tint, or the red hurt tint while the entity is hurt. */
    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        // whiteOverlayProgress is ignored here. Minecraft's version packs it with the hurt flag,
        // so the white flash never shows in this stub.
        return state.hasRedOverlay ? 3 << 16 : OverlayTexture.NO_OVERLAY;
    }
}
