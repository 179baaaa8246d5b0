// Stand-in for Minecraft's WanderingTraderRenderer (host program's renderer, not rebuilt): the wandering trader's
// model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;

public class WanderingTraderRenderer extends MobRenderer<WanderingTrader, VillagerRenderState, EntityModel<VillagerRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/wandering_trader.png");

    public WanderingTraderRenderer(EntityRendererProvider.Context context) {
        // No head or crossed-arms item layers are added, unlike in Minecraft, so held items are
        // not drawn.
        super(context, new EntityModel<>(context.bakeLayer(ModelLayers.WANDERING_TRADER)) {}, 0.5F);
    }

    @Override public VillagerRenderState createRenderState() { return new VillagerRenderState(); }
    @Override public Identifier getTextureLocation(VillagerRenderState state) { return TEXTURE; }
}
