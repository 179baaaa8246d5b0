// Stand-in for Minecraft's FixedBiomeSource (host program, not rebuilt): the same biome everywhere. A biome id the
// registry lacks gets a plain biome under that id.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class FixedBiomeSource extends BiomeSource {
    static final Registry<MapCodec<? extends BiomeSource>> TYPES = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/biome_source")));
    /**
     * Encoding a biome holder that has no key throws here, unlike Minecraft, which writes such a
     * biome inline instead of by id.
     */
    public static final MapCodec<FixedBiomeSource> CODEC = Identifier.CODEC.fieldOf("biome").xmap(
            id -> new FixedBiomeSource(Biomes.holder(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), ResourceKey.create(Registries.BIOME, id))),
            source -> source.biome.unwrapKey().orElseThrow().identifier());

    static {
        Registry.register(TYPES, Identifier.withDefaultNamespace("fixed"), CODEC);
    }

    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z) { return biome; }
}
