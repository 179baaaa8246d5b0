// Stand-in for Minecraft's SlimeRenderer (host program's renderer, not rebuilt): the inner slime model with the
// translucent outer shell as a layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.renderer.entity.layers.SlimeOuterLayer;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Slime;

/**
 * Unlike the game's, this renderer neither extracts size and squish nor scales the pose or shadow
 * by them.
 */
public class SlimeRenderer extends MobRenderer<Slime, SlimeRenderState, SlimeModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/slime/slime.png");

    public SlimeRenderer(EntityRendererProvider.Context context) {
        super(context, new SlimeModel(context.bakeLayer(ModelLayers.SLIME)), 0.25F);
        addLayer(new SlimeOuterLayer(this, new SlimeModel(context.bakeLayer(ModelLayers.SLIME_OUTER))));
    }

    @Override public SlimeRenderState createRenderState() { return new SlimeRenderState(); }
    @Override public Identifier getTextureLocation(SlimeRenderState state) { return TEXTURE; }
}
