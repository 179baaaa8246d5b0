/*
 * Plain item type for nautilus meat, with no behaviour beyond Item.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.item.Item;

/**
 * Raw and cooked nautilus: food like any other meat, told apart by its class so the catalogue can
 * give the cooked one its own nourishment.
 */
public final class NautilusMeatItem extends Item {
    public NautilusMeatItem(Properties properties) {
        super(properties);
    }
}
