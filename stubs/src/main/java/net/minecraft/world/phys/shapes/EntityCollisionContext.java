// Stand-in for Minecraft's EntityCollisionContext (host program, not rebuilt): a shape asked for by an entity, or by
// no one.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    private final Entity entity;

    protected EntityCollisionContext(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Entity getEntity() { return entity; }
}
