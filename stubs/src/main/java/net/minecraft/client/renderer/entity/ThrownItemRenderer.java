// Stand-in for Minecraft's ThrownItemRenderer (host program's renderer, not rebuilt): a thrown entity drawn as its
// item; nothing is drawn here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T, EntityRenderState> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override public EntityRenderState createRenderState() { return new EntityRenderState(); }
}
