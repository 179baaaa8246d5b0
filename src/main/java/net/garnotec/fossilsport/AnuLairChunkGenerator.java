/*
 * Builds the lair's terrain as flat layers, with bedrock at the minimum height and netherrack up
 * to just below y 48. The parent class uses layer for each height and surface for the ground
 * level.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * The lair dimension: a bedrock floor under netherrack up to y 48, on which Anu's castle stands.
 * AnuTravel and FossilsAnuProtection recognise the lair by this generator.
 */
public class AnuLairChunkGenerator extends NativeFlatChunkGenerator {
    public static final MapCodec<AnuLairChunkGenerator> CODEC = flatCodec(AnuLairChunkGenerator::new);
    /**
     * This is the first height that is air, which also makes it the height where things stand on
     * the ground.
     */
    static final int FLOOR_Y = 48;

    public AnuLairChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    protected BlockState layer(int y) {
        // Any height below MIN_Y, or at 48 and above, is air.
        if (y < MIN_Y || y >= FLOOR_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        // Only the single MIN_Y layer is bedrock; every height from there up to 47 is netherrack.
        return y == MIN_Y ? Blocks.BEDROCK.defaultBlockState() : Blocks.NETHERRACK.defaultBlockState();
    }

    @Override
    protected int surface() {
        // Reports 48, the first air layer, as the surface.
        return FLOOR_Y;
    }
}
