// Stand-in for JEI's IRecipeSlotsView (outside mod, not rebuilt): the slots of a laid-out recipe.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;

public record IRecipeSlotsView(List<IRecipeSlotView> slotViews) {
    public List<IRecipeSlotView> getSlotViews() { return slotViews; }

    public List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role) {
        return slotViews.stream().filter(slot -> slot.getRole() == role).toList();
    }
}
