// Stand-in for Minecraft's ItemLike (host program, not rebuilt): anything that has an item form.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

@FunctionalInterface
public interface ItemLike {
    Item asItem();
}
