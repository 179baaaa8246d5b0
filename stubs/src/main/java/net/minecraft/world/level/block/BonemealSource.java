// Stand-in for Minecraft's BonemealSource (host program, not rebuilt): what applied the bone meal.
package net.minecraft.world.level.block;

public enum BonemealSource {
    ITEM,
    DISPENSER
}
