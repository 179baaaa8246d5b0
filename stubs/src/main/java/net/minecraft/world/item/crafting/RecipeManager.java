// Stand-in for Minecraft's RecipeManager (host program, not rebuilt): the server's recipes, read the first time they
// are asked for from data/<namespace>/recipe/*.json through the serializer registered under each file's "type". Files
// of a type nothing registered are skipped.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager implements RecipeAccess {
    private final ResourceManager resources;
    private List<RecipeHolder<?>> recipes;

    public RecipeManager() { this(new MultiPackResourceManager("data")); }

    public RecipeManager(ResourceManager resources) { this.resources = resources; }

    public synchronized Collection<RecipeHolder<?>> getRecipes() {
        if (recipes == null) recipes = load();
        return recipes;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return getRecipes().stream().filter(holder -> holder.id() == key).findFirst();
    }

    /** The first recipe of the type, in id order, that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipes().stream().filter(holder -> holder.value().getType() == type).map(holder -> (RecipeHolder<T>) holder)
                .filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    /** The recipes whose serializers are synchronized to clients. */
    @Override
    public RecipeMap getSynchronizedRecipes() {
        return new RecipeMap(getRecipes().stream().filter(holder -> RecipeSynchronization.isSynchronized(holder.value().getSerializer())).toList());
    }

    private List<RecipeHolder<?>> load() {
        List<RecipeHolder<?>> loaded = new ArrayList<>();
        for (Map.Entry<Identifier, Resource> file : resources.listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            JsonObject json;
            try (Reader reader = file.getValue().openAsReader()) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
            if (!json.has("type") || !net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions.objectMatchesConditions(json, net.minecraft.resources.RegistryOps.RegistryInfoLookup.BUILT_IN)) continue;
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
            if (serializer == null) continue;
            String path = file.getKey().getPath();
            Identifier id = file.getKey().withPath(path.substring("recipe/".length(), path.length() - ".json".length()));
            // A recipe that its codec rejects throws here and stops the whole load, as does an
            // unreadable file at the read above; Minecraft logs a bad recipe and loads the rest.
            Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json).mapError(message -> "Bad recipe " + id + ": " + message).getOrThrow();
            loaded.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe));
        }
        return List.copyOf(loaded);
    }
}
