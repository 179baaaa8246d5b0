// Stand-in for JEI's IRecipeLayoutBuilder (outside mod, not rebuilt): the slots a category lays out for one recipe.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;

public final class IRecipeLayoutBuilder {
    private final List<IRecipeSlotBuilder> slots = new ArrayList<>();

    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<IRecipeSlotBuilder> slots() { return List.copyOf(slots); }

    /** The laid-out slots as the category's draw sees them. */
    public IRecipeSlotsView view() { return new IRecipeSlotsView(List.<IRecipeSlotView>copyOf(slots)); }
}
