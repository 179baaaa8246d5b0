// Stand-in for Minecraft's BiomeSource (host program, not rebuilt): where a generator takes its biomes from. Only a
// single fixed biome is rebuilt: {"type": "minecraft:fixed", "biome": <biome id>}.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = net.minecraft.resources.RegistryFileCodec.dispatch(FixedBiomeSource.TYPES, BiomeSource::codec);

    protected abstract MapCodec<? extends BiomeSource> codec();

    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z);
}
