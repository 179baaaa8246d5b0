// Stand-in for Minecraft's OwnableEntity (host program, not rebuilt): an entity with an owner, remembered by reference.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();

    Level level();

    default LivingEntity getOwner() {
        return EntityReference.getLivingEntity(getOwnerReference(), level());
    }
}
