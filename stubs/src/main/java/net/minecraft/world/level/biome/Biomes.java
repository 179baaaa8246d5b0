// Stand-in for Minecraft's Biomes (host program, not rebuilt): the keys of the vanilla biomes this project names, and
// their plain climates, registered when first asked for.
package net.minecraft.world.level.biome;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    public static final ResourceKey<Biome> THE_VOID = key("the_void");
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> BEACH = key("beach");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> BADLANDS = key("badlands");
    public static final ResourceKey<Biome> ERODED_BADLANDS = key("eroded_badlands");

    private static final Map<ResourceKey<Biome>, Float> TEMPERATURES = Map.of(THE_VOID, 0.5F, PLAINS, 0.8F, BEACH, 0.8F, SWAMP, 0.8F, BADLANDS, 2.0F, ERODED_BADLANDS, 2.0F);

    private Biomes() {}

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }

    /** The biome under the key in the registries; a vanilla one this project names is registered on first use. */
    public static synchronized Holder<Biome> holder(RegistryAccess registries, ResourceKey<Biome> key) {
        Registry<Biome> biomes = registries.lookupOrThrow(Registries.BIOME);
        // Every biome made here gets downfall 0.4 and precipitation, which Minecraft's badlands
        // and the void lack.
        return biomes.get(key).<Holder<Biome>>map(holder -> holder).orElseGet(() -> Registry.registerForHolder(biomes, key, new Biome(TEMPERATURES.getOrDefault(key, 0.5F), 0.4F, true)));
    }
}
