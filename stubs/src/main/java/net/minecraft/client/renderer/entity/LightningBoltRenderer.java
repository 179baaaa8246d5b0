// Stand-in for Minecraft's LightningBoltRenderer (host program's renderer, not rebuilt): nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.LightningBolt;

public class LightningBoltRenderer extends EntityRenderer<LightningBolt, EntityRenderState> {
    public LightningBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override public EntityRenderState createRenderState() { return new EntityRenderState(); }
}
