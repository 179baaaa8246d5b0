// Stand-in for Minecraft's RecipeType (host program, not rebuilt): a kind of recipe, by identity.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
