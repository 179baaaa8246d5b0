// Stand-in for Fabric API's BiomeSelectors (outside library, not served): common tests on biomes.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public final class BiomeSelectors {
    private BiomeSelectors() {}

    /** Every biome but the void; the stand-in has no other dimensions' biomes. */
    public static Predicate<BiomeSelectionContext> foundInOverworld() { return context -> !context.getBiomeKey().equals(Biomes.THE_VOID); }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) {
        List<ResourceKey<Biome>> included = List.of(keys);
        return context -> included.contains(context.getBiomeKey());
    }

    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return context -> context.getBiomeRegistryEntry().is(tag); }
}
