// Stand-in for Minecraft's RecipeBookCategory (host program, not rebuilt): a tab of the recipe book.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategory {
}
