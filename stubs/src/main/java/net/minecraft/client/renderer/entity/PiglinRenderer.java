// Stand-in for Minecraft's PiglinRenderer (host program's renderer, not rebuilt): a piglin drawn with the adult
// piglin model baked from its layer; armour is not drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ArmorModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.monster.piglin.AdultPiglinModel;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;

public class PiglinRenderer extends MobRenderer<AbstractPiglin, PiglinRenderState, HumanoidModel<PiglinRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/piglin/piglin.png");

    public PiglinRenderer(EntityRendererProvider.Context context, ModelLayerLocation adultLayer, ModelLayerLocation babyLayer, ArmorModelSet<ModelLayerLocation> adultArmor, ArmorModelSet<ModelLayerLocation> babyArmor) {
        // The baby layer and both armour sets are ignored, so babies draw with the adult model,
        // unlike in Minecraft.
        super(context, new AdultPiglinModel(context.bakeLayer(adultLayer)), 0.5F);
    }

    @Override public PiglinRenderState createRenderState() { return new PiglinRenderState(); }
    @Override public Identifier getTextureLocation(PiglinRenderState state) { return TEXTURE; }
}
