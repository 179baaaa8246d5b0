/*
 * Registers three machine recipe kinds, each with a recipe type and serializer under the id
 * vinery:<path>, and looks up recipes of a kind for a level. The server reads its recipe manager,
 * and clients read recipes synchronized from it, so each serializer is marked for synchronization.
 * Juice items are also mapped to type strings and back. type and serializer return null until
 * initialize has run.
 */
package net.garnotec.vineryport;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class VineryRecipes {
    public enum Kind {
        MASH("apple_mashing"), FERMENT("apple_fermenting"), WINE("wine_fermentation");
        public final String path;
        Kind(String path) { this.path = path; }
    }
    /**
     * Filled only by initialize.
     */
    private static final Map<Kind, RecipeType<VineryMachineRecipe>> TYPES = new EnumMap<>(Kind.class);
    private static final Map<Kind, RecipeSerializer<VineryMachineRecipe>> SERIALIZERS = new EnumMap<>(Kind.class);

    private VineryRecipes() {}

    public static void initialize() {
        for (Kind kind : Kind.values()) {
            var id = Identifier.parse("vinery:" + kind.path);
            // Anonymous type whose toString returns its id.
            RecipeType<VineryMachineRecipe> type = new RecipeType<>() {
                @Override public String toString() { return id.toString(); }
            };
            TYPES.put(kind, Registry.register(BuiltInRegistries.RECIPE_TYPE, id, type));
            var codec = VineryMachineRecipe.codec(kind);
            RecipeSerializer<VineryMachineRecipe> serializer = new RecipeSerializer<>(
                codec, ByteBufCodecs.fromCodecWithRegistries(codec.codec()));
            SERIALIZERS.put(kind, Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id, serializer));
            RecipeSynchronization.synchronizeRecipeSerializer(serializer);
        }
    }

    public static RecipeType<VineryMachineRecipe> type(Kind kind) { return TYPES.get(kind); }
    public static RecipeSerializer<VineryMachineRecipe> serializer(Kind kind) {
        return SERIALIZERS.get(kind);
    }

    public static List<VineryMachineRecipe> all(Level level, Kind kind) {
        if (level == null) return List.of();
        if (level instanceof ServerLevel server) {
            // The server filters by each recipe's kind field, not by its registered type.
            return server.getServer().getRecipeManager().getRecipes().stream()
                .map(RecipeHolder::value)
                .filter(recipe -> recipe instanceof VineryMachineRecipe vinery && vinery.kind() == kind)
                .map(recipe -> (VineryMachineRecipe) recipe)
                .toList();
        }
        // The client looks recipes up by the type registered for the kind.
        return level.recipeAccess().getSynchronizedRecipes().getAllOfType(type(kind)).stream()
            .map(RecipeHolder::value).toList();
    }

    public static VineryMachineRecipe find(Level level, Kind kind, VineryMachineRecipe.Input input) {
        // The server asks the recipe manager for a match; the client takes the first matching
        // recipe in list order; both return null when none matches.
        if (level instanceof ServerLevel server)
            return server.getServer().getRecipeManager().getRecipeFor(type(kind), input, level)
                .map(RecipeHolder::value).orElse(null);
        return all(level, kind).stream()
            .filter(recipe -> recipe.matches(input, level)).findFirst().orElse(null);
    }

    public static boolean accepts(Level level, Kind kind, ItemStack stack) {
        // True if any ingredient of any recipe of the kind accepts the stack, so it is false when
        // no recipes are known.
        return all(level, kind).stream().anyMatch(recipe ->
            recipe.ingredients().stream().anyMatch(ingredient -> ingredient.test(stack)));
    }

    public static boolean clientAccepts(Level level, Kind kind, ItemStack stack) {
        List<VineryMachineRecipe> recipes = all(level, kind);
        // With no recipes known yet, every item is accepted.
        return recipes.isEmpty() || recipes.stream().anyMatch(recipe ->
            recipe.ingredients().stream().anyMatch(ingredient -> ingredient.test(stack)));
    }

    public static String juiceType(Item item) {
        // Apple juice is checked before the grape juices.
        if (item == VineryRegistry.catalogItem("apple_juice")) return "apple";
        for (CatalogGrapeType type : CatalogGrapeType.values()) {
            // NONE is skipped, and the first grape type whose juice is this item decides the
            // string.
            if (type != CatalogGrapeType.NONE && item == type.juice()) return switch (type) {
                case RED -> "red_general";
                case WHITE -> "white_general";
                case SAVANNA_RED -> "red_savanna";
                case SAVANNA_WHITE -> "white_savanna";
                case TAIGA_RED -> "red_taiga";
                case TAIGA_WHITE -> "white_taiga";
                case JUNGLE_RED -> "red_jungle";
                case JUNGLE_WHITE -> "white_jungle";
                default -> "";
            };
        }
        // Items that are not juices map to an empty string.
        return "";
    }

    public static Item juiceItem(String type) {
        for (CatalogGrapeType grape : CatalogGrapeType.values()) {
            // Inverse of juiceType, found by running each grape juice through it; for example
            // "red_taiga" returns the TAIGA_RED juice.
            if (grape != CatalogGrapeType.NONE && juiceType(grape.juice()).equals(type))
                return grape.juice();
        }
        // An unknown type gives AIR.
        return type.equals("apple") ? VineryRegistry.catalogItem("apple_juice") : Items.AIR;
    }
}
