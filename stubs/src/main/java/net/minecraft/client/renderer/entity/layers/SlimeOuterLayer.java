// Stand-in for Minecraft's SlimeOuterLayer (host program's renderer, not rebuilt): a slime's translucent shell.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class SlimeOuterLayer extends RenderLayer<SlimeRenderState, SlimeModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/slime/slime.png");
    private final SlimeModel model;

    public SlimeOuterLayer(RenderLayerParent<SlimeRenderState, SlimeModel> renderer, SlimeModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light, SlimeRenderState state, float yRot, float xRot) {
        // Minecraft's version still draws the shell's outline for an invisible slime that glows;
        // this one draws nothing.
        if (state.isInvisible) return;
        collector.order(1).submitModel(model, state, poses, RenderTypes.entityTranslucent(TEXTURE), light, LivingEntityRenderer.getOverlayCoords(state, 0.0F), state.outlineColor);
    }
}
