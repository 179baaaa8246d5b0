// Stand-in for Minecraft's Enchantment (host program, not rebuilt): a data-driven enchantment, by name and level cap.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {}
