// Stand-in for Fabric API's BiomeSelectionContext (outside library, not served): a biome being tested by a selector.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public interface BiomeSelectionContext {
    ResourceKey<Biome> getBiomeKey();

    Biome getBiome();

    Holder<Biome> getBiomeRegistryEntry();

    static BiomeSelectionContext of(Holder.Reference<Biome> biome) {
        return new BiomeSelectionContext() {
            @Override public ResourceKey<Biome> getBiomeKey() { return biome.key(); }
            @Override public Biome getBiome() { return biome.value(); }
            @Override public Holder<Biome> getBiomeRegistryEntry() { return biome; }
        };
    }
}
