// Stand-in for JEI's IRecipeCategoryRegistration (outside mod, not rebuilt): keeps the categories plugins add.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

public final class IRecipeCategoryRegistration {
    private final IJeiHelpers helpers = new IJeiHelpers();
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();

    public void addRecipeCategories(IRecipeCategory<?>... categories) {
        for (IRecipeCategory<?> category : categories) {
            if (this.categories.stream().anyMatch(known -> known.getRecipeType().getUid().equals(category.getRecipeType().getUid()))) {
                throw new IllegalArgumentException("Duplicate recipe category: " + category.getRecipeType().getUid());
            }
            this.categories.add(category);
        }
    }

    public IJeiHelpers getJeiHelpers() { return helpers; }

    public List<IRecipeCategory<?>> categories() { return List.copyOf(categories); }
}
