// Stand-in for Minecraft's RecipeBookCategories (host program, not rebuilt): the recipe book tabs this project names.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory();

    private RecipeBookCategories() {}
}
