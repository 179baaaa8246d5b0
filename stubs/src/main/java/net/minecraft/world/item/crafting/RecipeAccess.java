// Stand-in for Minecraft's RecipeAccess (host program, not rebuilt): the recipes a level can see.
package net.minecraft.world.item.crafting;

public interface RecipeAccess {
    RecipeMap getSynchronizedRecipes();
}
