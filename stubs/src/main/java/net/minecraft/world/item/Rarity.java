// Stand-in for Minecraft's Rarity (host program, not rebuilt): only what this project calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
