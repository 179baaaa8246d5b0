// Stand-in for Fabric API's BiomeModifications (outside library, not served): adds features and spawns to the biomes
// a selector picks. The additions are kept, and applied to each biome of the registry as it is when they are made
// and to biomes registered later when applyTo is called for them.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private static final List<Modification> MODIFICATIONS = new CopyOnWriteArrayList<>();

    private BiomeModifications() {}

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        add(selector, biome -> biome.getGenerationSettings().addFeature(step, feature));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type, int weight, int minCount, int maxCount) {
        add(selector, biome -> biome.getMobSettings().addSpawn(category, new MobSpawnSettings.SpawnerData(type, weight, minCount, maxCount)));
    }

    private static void add(Predicate<BiomeSelectionContext> selector, Consumer<Biome> change) {
        Modification modification = new Modification(selector, change);
        MODIFICATIONS.add(modification);
        RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).lookupOrThrow(Registries.BIOME).listElements().forEach(modification::applyTo);
    }

    /** Applies every kept addition whose selector picks the biome. */
    public static void applyTo(Holder.Reference<Biome> biome) {
        MODIFICATIONS.forEach(modification -> modification.applyTo(biome));
    }

    private record Modification(Predicate<BiomeSelectionContext> selector, Consumer<Biome> change) {
        void applyTo(Holder.Reference<Biome> biome) {
            if (selector.test(BiomeSelectionContext.of(biome))) change.accept(biome.value());
        }
    }
}
