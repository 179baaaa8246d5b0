/*
 * Block-entity renderer shared by the lattice and banner block entities. extractRenderState copies
 * the base data, then fills a per-state block model only when the entity says the hanging variant
 * shows. submit draws that model one block lower, and draws nothing when it is empty. The render
 * state owns the model, so extraction and submission communicate only through it.
 */
package net.garnotec.vineryport;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the hanging variant of lattices and standards: when the decor block entity rolled it, the
 * block's own model hangs once more in the block below.
 */
@Environment(EnvType.CLIENT)
public final class VineryDecorRenderer implements BlockEntityRenderer<VineryDecorBlockEntity, VineryDecorRenderer.State> {
    /**
     * One display context is created and shared by every renderer instance.
     */
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();
    private final BlockModelResolver blockModelResolver;

    public VineryDecorRenderer(BlockEntityRendererProvider.Context context) {
        // The resolver from the provider context turns a block state into model parts during
        // extraction.
        this.blockModelResolver = context.blockModelResolver();
    }

    public static void initialize() {
        // Both block entity types use the same renderer, so both get the hanging copy when their
        // entity rolled it.
        BlockEntityRenderers.register(VineryRegistry.LATTICE_BLOCK_ENTITY, VineryDecorRenderer::new);
        BlockEntityRenderers.register(VineryRegistry.BANNER_BLOCK_ENTITY, VineryDecorRenderer::new);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(VineryDecorBlockEntity entity, State state, float partialTick, Vec3 cameraPos,
                                   ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // Copies the shared base fields, including lightCoords, which submit uses below.
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);
        // Cleared every frame, because render states are reused between block entities.
        state.hanging.clear();
        // When the entity reports no hanging variant the model stays cleared, and submit returns
        // early.
        if (entity.showHanging()) blockModelResolver.update(state.hanging, entity.getBlockState(), BLOCK_DISPLAY_CONTEXT);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (state.hanging.isEmpty()) return;
        poseStack.pushPose();
        // Shifts one block straight down so the copy sits in the block below.
        poseStack.translate(0.0D, -1.0D, 0.0D);
        // The copy is lit with the light sampled for the block entity's own position, not the
        // block it hangs in.
        state.hanging.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        // Popping restores the pose so the downward shift does not leak into later draws.
        poseStack.popPose();
    }

    public static final class State extends BlockEntityRenderState {
        /**
         * Each render state owns its own model state, which is cleared and refilled on every
         * extraction.
         */
        private final BlockModelRenderState hanging = new BlockModelRenderState();
    }
}
