// Stand-in for JEI's IJeiRuntime (outside mod, not rebuilt): JEI once it is running. start does JEI's part at load:
// each plugin registers categories, then recipes, catalysts, transfer handlers and GUI handlers; the recipes go into
// the recipe manager, then each plugin is told the runtime is available.
package mezz.jei.api.runtime;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

public final class IJeiRuntime {
    private final IRecipeManager recipeManager = new IRecipeManager();
    private final IRecipeCategoryRegistration categories = new IRecipeCategoryRegistration();
    private final IRecipeRegistration recipes = new IRecipeRegistration();
    private final IRecipeCatalystRegistration catalysts = new IRecipeCatalystRegistration();
    private final IRecipeTransferRegistration transfers = new IRecipeTransferRegistration();
    private final IGuiHandlerRegistration guiHandlers = new IGuiHandlerRegistration();

    public static IJeiRuntime start(List<IModPlugin> plugins) {
        IJeiRuntime runtime = new IJeiRuntime();
        plugins.forEach(plugin -> plugin.registerCategories(runtime.categories));
        plugins.forEach(plugin -> plugin.registerRecipes(runtime.recipes));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(runtime.catalysts));
        plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(runtime.transfers));
        plugins.forEach(plugin -> plugin.registerGuiHandlers(runtime.guiHandlers));
        runtime.categories.categories().forEach(category -> runtime.addRegistered(category.getRecipeType()));
        plugins.forEach(plugin -> plugin.onRuntimeAvailable(runtime));
        return runtime;
    }

    private <T> void addRegistered(IRecipeType<T> type) {
        recipeManager.addRecipes(type, recipes.recipes(type));
    }

    public IRecipeManager getRecipeManager() { return recipeManager; }
    public IRecipeCategoryRegistration categories() { return categories; }
    public IRecipeRegistration recipes() { return recipes; }
    public IRecipeCatalystRegistration catalysts() { return catalysts; }
    public IRecipeTransferRegistration transfers() { return transfers; }
    public IGuiHandlerRegistration guiHandlers() { return guiHandlers; }
}
