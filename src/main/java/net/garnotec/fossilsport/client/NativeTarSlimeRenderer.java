/*
 * Renders the tar slime as a vanilla slime that uses its own texture for both the body and the
 * translucent outer shell. The constructor drops the stock outer layer and adds one that draws the
 * SLIME_OUTER model with the tar texture. getTextureLocation supplies the same texture for the
 * inner body.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.SlimeOuterLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class NativeTarSlimeRenderer extends SlimeRenderer {
    private static final Identifier TAR = FossilsRegistry.id("textures/entity/tar_slime.png");

    public NativeTarSlimeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Replace the vanilla outer layer with one using the tar texture
        layers.removeIf(it -> it instanceof SlimeOuterLayer);
        var outer = new SlimeModel(context.bakeLayer(ModelLayers.SLIME_OUTER));
        addLayer(new RenderLayer<>(this) {
            @Override
            public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, SlimeRenderState state, float yRot, float xRot) {
                // A visible slime gets a translucent shell, and an invisible but glowing one only
                // an outline of it. An invisible slime that isn't glowing gets no shell at all.
                boolean isGlowing = state.appearsGlowing() && state.isInvisible;
                if (!state.isInvisible || isGlowing) {
                    // The overlay is computed with a white-flash amount of 0. The outline colour
                    // is passed from the render state.
                    collector.order(1).submitModel(outer, state, poseStack, isGlowing ? RenderTypes.outline(TAR) : RenderTypes.entityTranslucent(TAR), packedLight, LivingEntityRenderer.getOverlayCoords(state, 0.0f), state.outlineColor);
                }
            }
        });
    }

    @Override
    public Identifier getTextureLocation(SlimeRenderState state) {
        return TAR;
    }
}
