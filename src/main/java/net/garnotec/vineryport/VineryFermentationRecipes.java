/*
 * Answers fermentation questions by scanning the generated recipe list. It checks whether an item
 * id is a juice, an ingredient or otherwise accepted, finds which juice type an item belongs to,
 * and picks the recipe matching a barrel's contents. Matching treats ingredients as an unordered
 * collection in which counts matter.
 */
package net.garnotec.vineryport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VineryFermentationRecipes {
    private VineryFermentationRecipes() {}

    public static boolean isJuice(String item) {
        return VineryGeneratedFermentationRecipes.RECIPES.stream()
                .anyMatch(recipe -> recipe.juiceItem().equals(item));
    }

    /**
     * Returns the type of the first recipe that uses this juice, or an empty string when no recipe
     * lists it.
     */
    public static String juiceType(String item) {
        return VineryGeneratedFermentationRecipes.RECIPES.stream()
                .filter(recipe -> recipe.juiceItem().equals(item))
                .map(VineryGeneratedFermentationRecipes.Recipe::juiceType)
                .findFirst()
                .orElse("");
    }

    public static boolean isIngredient(String item) {
        return VineryGeneratedFermentationRecipes.RECIPES.stream()
                .anyMatch(recipe -> recipe.ingredients().contains(item));
    }

    public static boolean isKnownInput(String item) {
        return isJuice(item) || isIngredient(item) || item.equals("vinery:wine_bottle");
    }

    public static VineryGeneratedFermentationRecipes.Recipe exact(
            String juiceType,
            int juiceCount,
            List<String> ingredients,
            boolean bottleAvailable
    ) {
        // The first recipe in list order wins. Extra juice beyond the required amount is allowed,
        // and a bottle is needed only when the recipe asks for one. Null means no match.
        return VineryGeneratedFermentationRecipes.RECIPES.stream()
                .filter(recipe -> recipe.juiceType().equals(juiceType))
                .filter(recipe -> recipe.juiceAmount() <= juiceCount)
                .filter(recipe -> !recipe.bottleRequired() || bottleAvailable)
                .filter(recipe -> sameMultiset(recipe.ingredients(), ingredients))
                .findFirst()
                .orElse(null);
    }

    /**
     * Order is ignored but counts matter: [a, a, b] matches [b, a, a] but not [a, b, b].
     */
    private static boolean sameMultiset(List<String> a, List<String> b) {
        return a.size() == b.size() && counts(a).equals(counts(b));
    }

    private static Map<String, Integer> counts(List<String> ids) {
        Map<String, Integer> counts = new HashMap<>();
        for (String id : ids) counts.merge(id, 1, Integer::sum);
        return counts;
    }
}
