// Stand-in for JEI's IGuiClickableArea (outside mod, not rebuilt): an area of a screen that shows recipe types when
// clicked.
package mezz.jei.api.gui.handlers;

import java.util.List;

import mezz.jei.api.recipe.types.IRecipeType;

public record IGuiClickableArea(int x, int y, int width, int height, List<IRecipeType<?>> recipeTypes) {
    public static IGuiClickableArea createBasic(int x, int y, int width, int height, IRecipeType<?>... recipeTypes) {
        return new IGuiClickableArea(x, y, width, height, List.of(recipeTypes));
    }
}
