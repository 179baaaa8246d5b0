// Stand-in for GeckoLib's GeoEntityRenderer (outside mod, not rebuilt): extracts an animated entity's state (with
// its tint as data) and has its controllers pick their animations, then runs a render pass: rotations, scale, bone adjustments and the render type for the
// model's texture. No geometry is loaded, so a pass has no bones and nothing is drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
    public static final DataTicket<Integer> RENDER_COLOR = DataTicket.create("render_color", Integer.class);
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    /** A living-entity state, which every state bound of these renderers accepts. */
    @Override
    @SuppressWarnings("unchecked")
    public R createRenderState() { return (R) new LivingEntityRenderState(); }

    @Override
    @SuppressWarnings("unchecked")
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState livingState) {
            livingState.bodyRot = living.yBodyRot;
            livingState.yRot = living.getYRot();
            livingState.xRot = living.getXRot();
            livingState.walkAnimationPos = living.walkAnimation.position(partialTick);
            livingState.walkAnimationSpeed = living.walkAnimation.speed(partialTick);
            livingState.ageScale = living.getAgeScale();
            livingState.isBaby = living.isBaby();
        }
        state.addGeckolibData(RENDER_COLOR, getRenderColor(entity, null, partialTick));
        boolean moving = entity.getDeltaMovement().horizontalDistance() > getMotionAnimThreshold(entity);
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManagerForId(entity.getId()).getAnimationControllers().values())
            ((AnimationController<T>) controller).process(entity, moving);
    }

    public float getMotionAnimThreshold(T animatable) { return 0.015F; }

    /** ARGB; -1 leaves the texture untinted. */
    public int getRenderColor(T animatable, Void relatedObject, float partialTick) { return -1; }

    public RenderType getRenderType(R renderState, Identifier texture) { return RenderTypes.entityCutout(texture); }

    public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
        if (widthScale != 1.0F || heightScale != 1.0F) renderPassInfo.poseStack().scale(widthScale, heightScale, widthScale);
    }

    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots boneSnapshots) {}

    protected void applyRotations(RenderPassInfo<R> renderPassInfo, PoseStack poseStack, float rotationYaw) {
        poseStack.rotateDegrees(Axis.YP, 180.0F - rotationYaw);
        if (renderPassInfo.renderState() instanceof LivingEntityRenderState living && living.isUpsideDown) {
            poseStack.translate(0.0F, living.boundingBoxHeight + 0.1F, 0.0F);
            poseStack.rotateDegrees(Axis.ZP, 180.0F);
        }
    }

    @Override
    public boolean shouldShowName(T entity, double distanceToCameraSq) {
        return super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    protected AABB getBoundingBoxForCulling(T entity) {
        return super.getBoundingBoxForCulling(entity);
    }

    @Override
    public void submit(R state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        RenderPassInfo<R> pass = new RenderPassInfo<>(poses, state);
        poses.pushPose();
        applyRotations(pass, poses, state instanceof LivingEntityRenderState living ? living.bodyRot : 0.0F);
        scaleModelForRender(pass, 1.0F, 1.0F);
        adjustModelBonesForRender(pass, new BoneSnapshots(List.of()));
        // The geometry callback writes nothing, so no vertex ever reaches the buffer, whereas
        // GeckoLib's renderer draws each bone of the loaded model at this point.
        collector.submitCustomGeometry(poses, getRenderType(state, model.getTextureResource(state)), (pose, buffer) -> {});
        poses.popPose();
        super.submit(state, poses, collector, camera);
    }
}
