// Stand-in for Minecraft's NoopRenderer (host program's renderer, not rebuilt): draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T, EntityRenderState> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override public EntityRenderState createRenderState() { return new EntityRenderState(); }
}
