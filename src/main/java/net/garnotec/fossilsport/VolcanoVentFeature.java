/*
 * Places a vent only where the origin is empty and the block under it is volcanic rock. The ground
 * then becomes magma and the origin takes the ash_vent block. Both checks come before either
 * write, so a rejected spot is left unchanged.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * An ash vent on volcanic ground: a magma block with the invisible vent that puffs ash above it.
 */
public final class VolcanoVentFeature implements Feature {
    public static final MapCodec<VolcanoVentFeature> CODEC = MapCodec.unit(VolcanoVentFeature::new);

    @Override
    public MapCodec<VolcanoVentFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        BlockPos ground = origin.below();
        // Returns false without writing, e.g. for an origin already filled or resting on grass.
        if (!level.isEmptyBlock(origin) || !level.getBlockState(ground).is(FossilsWorldgen.block("volcanic_rock"))) {
            return false;
        }
        // Magma first, then the vent above it. Both writes notify clients only, without neighbour
        // updates.
        level.setBlock(ground, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(origin, FossilsWorldgen.block("ash_vent").defaultBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }
}
