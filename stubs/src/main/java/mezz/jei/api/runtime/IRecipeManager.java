// Stand-in for JEI's IRecipeManager (outside mod, not rebuilt): the recipes JEI shows per type; hidden ones are kept
// but not shown.
package mezz.jei.api.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.recipe.types.IRecipeType;

public final class IRecipeManager {
    private final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Set<Object> hidden = Collections.newSetFromMap(new IdentityHashMap<>());

    public <T> void addRecipes(IRecipeType<T> type, List<T> recipes) {
        this.recipes.computeIfAbsent(type, ignored -> new ArrayList<>()).addAll(recipes);
    }

    /**
     * Ignores the type: the recipe, matched by identity, is hidden under every type; JEI hides it
     * for the given type only.
     */
    public <T> void hideRecipes(IRecipeType<T> type, Collection<T> recipes) { hidden.addAll(recipes); }

    public <T> void unhideRecipes(IRecipeType<T> type, Collection<T> recipes) { recipes.forEach(hidden::remove); }

    /** The recipes of this type that are shown, in the order added. */
    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(IRecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of()).stream().filter(recipe -> !hidden.contains(recipe)).toList();
    }
}
