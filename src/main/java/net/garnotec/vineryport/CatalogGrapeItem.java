/*
 * Acts as an edible grape that, when a player finishes eating it on the server, has a 20% chance
 * to give that grape type's seed. The seed goes into the inventory, or is dropped when the
 * inventory can't take it.
 */
package net.garnotec.vineryport;

import net.minecraft.util.Prediction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class CatalogGrapeItem extends Item {
    private static final float SEED_CHANCE = 0.2f;

    private final CatalogGrapeType grapeType;

    public CatalogGrapeItem(CatalogGrapeType grapeType, Properties properties) {
        super(properties);
        this.grapeType = grapeType;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.isClientSide() && entity instanceof Player player
                && level.getRandom().nextFloat() < SEED_CHANCE) {
            ItemStack seeds = new ItemStack(grapeType.seed());
            // add returns false when the inventory can't take the seed. The seed is then dropped
            // on the server only.
            if (!player.getInventory().add(seeds)) {
                player.drop(seeds, false, Prediction.SERVER_ONLY);
            }
        }
        return super.finishUsingItem(stack, level, entity);
    }
}
