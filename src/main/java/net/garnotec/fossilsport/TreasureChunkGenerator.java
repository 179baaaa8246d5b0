/*
 * Produces a void world through the flat-generator base. Every layer is air and the surface is the
 * lowest world level, so only placed structures appear.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * The treasure dimension: empty void, where only the treasure room structure is built.
 */
public class TreasureChunkGenerator extends NativeFlatChunkGenerator {
    public static final MapCodec<TreasureChunkGenerator> CODEC = flatCodec(TreasureChunkGenerator::new);

    public TreasureChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    protected BlockState layer(int y) {
        // Same answer for every y, so no column ever gets a block.
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    protected int surface() {
        // Reports the surface at the base class's lowest level, matching the empty layers.
        return MIN_Y;
    }
}
