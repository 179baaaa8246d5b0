// Stand-in for JEI's IRecipeRegistration (outside mod, not rebuilt): keeps the recipes of each type and the
// information pages plugins add.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class IRecipeRegistration {
    private final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<ItemLike, List<Component>> ingredientInfo = new LinkedHashMap<>();

    public <T> void addRecipes(IRecipeType<T> type, List<T> recipes) {
        this.recipes.computeIfAbsent(type, ignored -> new ArrayList<>()).addAll(recipes);
    }

    public void addIngredientInfo(ItemLike item, Component... lines) {
        ingredientInfo.computeIfAbsent(item, ignored -> new ArrayList<>()).addAll(List.of(lines));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(IRecipeType<T> type) { return (List<T>) List.copyOf(recipes.getOrDefault(type, List.of())); }

    public Map<ItemLike, List<Component>> ingredientInfo() { return Map.copyOf(ingredientInfo); }
}
