// Stand-in for Minecraft's BoatItem (host program, not rebuilt): places its boat type on water or ground.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/**
 * Has no use method, so it places no boat, unlike Minecraft's BoatItem.
 */
public class BoatItem extends Item {
    private final EntityType<? extends AbstractBoat> entityType;

    public BoatItem(EntityType<? extends AbstractBoat> entityType, Properties properties) {
        super(properties);
        this.entityType = entityType;
    }
}
