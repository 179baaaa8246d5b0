// Stand-in for Minecraft's Feature (host program, not rebuilt): something placed into a level during generation. A
// configured feature is written {"type": <feature type id>, ...its fields}; a reference to one is its id.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    Codec<Feature> DIRECT_CODEC = RegistryFileCodec.dispatch(BuiltInRegistries.FEATURE_TYPE, Feature::codec);
    Codec<Holder<Feature>> CODEC = RegistryFileCodec.create(Registries.FEATURE, DIRECT_CODEC);

    MapCodec<? extends Feature> codec();

    /**
     * Minecraft's Feature.place takes one FeaturePlaceContext holding the config, level,
     * generator, random and origin.
     */
    boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin);
}
