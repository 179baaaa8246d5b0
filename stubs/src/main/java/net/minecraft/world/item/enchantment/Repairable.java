// Stand-in for Minecraft's Repairable (host program, not rebuilt): the items that repair a stack in an anvil.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;

public record Repairable(HolderSet<Item> items) {}
