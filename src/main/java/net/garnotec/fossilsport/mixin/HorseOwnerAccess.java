/*
 * Accessor interface that gives any AbstractHorse a setter for its owner field; callers use it by
 * casting the horse to this type.
 */
package net.garnotec.fossilsport.mixin;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Writes the owner reference of a horse. */
@Mixin(AbstractHorse.class)
public interface HorseOwnerAccess {
    /**
     * Mixin generates the body, and the name owner must match the field in the target class.
     */
    @Accessor("owner")
    void fossils$setOwnerReference(EntityReference<LivingEntity> owner);
}
