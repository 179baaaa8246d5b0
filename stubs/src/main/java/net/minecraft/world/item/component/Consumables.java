// Stand-in for Minecraft's Consumables (host program, not rebuilt): the usual ways of consuming.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public final class Consumables {
    public static final Consumable DEFAULT_FOOD = Consumable.builder().build();
    public static final Consumable DEFAULT_DRINK = Consumable.builder().consumeSeconds(1.6F).animation(ItemUseAnimation.DRINK).build();

    private Consumables() {}
}
