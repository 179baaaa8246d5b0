// Stand-in for Fabric API's RecipeSynchronization (outside library, not served): which recipe serializers' recipes
// are sent to clients.
package net.fabricmc.fabric.api.recipe.v1.sync;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.crafting.RecipeSerializer;

public final class RecipeSynchronization {
    private static final Set<RecipeSerializer<?>> SYNCHRONIZED = ConcurrentHashMap.newKeySet();

    private RecipeSynchronization() {}

    public static void synchronizeRecipeSerializer(RecipeSerializer<?> serializer) { SYNCHRONIZED.add(serializer); }

    public static boolean isSynchronized(RecipeSerializer<?> serializer) { return SYNCHRONIZED.contains(serializer); }
}
