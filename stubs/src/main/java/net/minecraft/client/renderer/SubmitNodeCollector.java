// Stand-in for Minecraft's SubmitNodeCollector (host program's renderer, not rebuilt): collects what a renderer
// submits for drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SubmitNodeCollector {
    /** The collector for submissions drawn in this order, after those of lower orders. */
    SubmitNodeCollector order(int order);

    void submitModelPart(ModelPart part, PoseStack poses, RenderType renderType, int light, int overlay, TextureAtlasSprite sprite, int color, int outlineColor);

    <S> void submitModel(Model<? super S> model, S state, PoseStack poses, RenderType renderType, int light, int overlay, int color, TextureAtlasSprite sprite, int outlineColor);

    void submitCustomGeometry(PoseStack poses, RenderType renderType, CustomGeometryRenderer renderer);

    default void submitModelPart(ModelPart part, PoseStack poses, RenderType renderType, int light, int overlay, TextureAtlasSprite sprite) {
        submitModelPart(part, poses, renderType, light, overlay, sprite, -1, 0);
    }

    default <S> void submitModel(Model<? super S> model, S state, PoseStack poses, RenderType renderType, int light, int overlay, int outlineColor) {
        submitModel(model, state, poses, renderType, light, overlay, -1, null, outlineColor);
    }

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
