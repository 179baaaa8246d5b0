// Stand-in for JEI's IRecipeSlotView (outside mod, not rebuilt): one laid-out slot, showing its first item.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    /** Every item the slot cycles through. */
    List<ItemStack> getItemStacks();

    default Optional<ItemStack> getDisplayedItemStack() { return getItemStacks().stream().findFirst(); }
}
