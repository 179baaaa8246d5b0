// Stand-in for JEI's RecipeIngredientRole (outside mod, not rebuilt): what a recipe slot is for.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT }
