// Stand-in for Minecraft's Stats (host program, not rebuilt): the statistic types this project counts.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>();

    private Stats() {}
}
