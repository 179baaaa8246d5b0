/*
 * Checks whether a player wears the whole winemaker set, pairing each item name with the slot at
 * the same index.
 */
package net.garnotec.vineryport;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

/** Vinery's winemaker clothing set and the slots its pieces are worn in. */
public final class VineryClothing {
    public static final String[] ITEMS = {
        "straw_hat",
        "winemaker_apron",
        "winemaker_leggings",
        "winemaker_boots"
    };

    public static final EquipmentSlot[] SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    };

    /**
     * Returns false at the first slot that does not hold its catalog item; the loop bound is
     * ITEMS.length, so SLOTS must be at least as long and in matching order.
     */
    public static boolean fullSet(Player player) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (!player.getItemBySlot(SLOTS[i]).is(VineryRegistry.catalogItem(ITEMS[i]))) return false;
        }
        return true;
    }

    private VineryClothing() {}
}
