/*
 * Places one grape bush state on the ground around the feature's origin. The codec builds it from
 * a required state and two optional numbers. place() then rolls a column for each try, finds the
 * surface there and sets the bush only where the spot is empty and the state can survive. It
 * returns whether any bush went down.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A patch of one grape bush state on the surface around the origin, placed only where the bush
 * can survive.
 */
public record GrapePatchFeature(BlockState state, int tries, int xzSpread) implements Feature {
    /**
     * tries defaults to 16 and xz_spread to 3; state is required.
     */
    public static final MapCodec<GrapePatchFeature> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BlockState.CODEC.fieldOf("state").forGetter(GrapePatchFeature::state),
            ExtraCodecs.POSITIVE_INT.fieldOf("tries").orElse(16).forGetter(GrapePatchFeature::tries),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("xz_spread").orElse(3).forGetter(GrapePatchFeature::xzSpread)
    ).apply(instance, GrapePatchFeature::new));

    @Override
    public MapCodec<GrapePatchFeature> codec() {
        return CODEC;
    }

    /**
     * True when at least one bush was placed.
     */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        int placed = 0;
        for (int i = 0; i < tries; i++) {
            // Offsets are uniform in -xzSpread..xzSpread. With xzSpread 3, nextInt(7) gives 0..6,
            // and subtracting 3 gives -3..3. With xzSpread 0, nextInt(1) is always 0, so every try
            // lands on the origin column.
            int x = origin.getX() + random.nextInt(xzSpread * 2 + 1) - xzSpread;
            int z = origin.getZ() + random.nextInt(xzSpread * 2 + 1) - xzSpread;
            // The first free block above the surface at that column.
            BlockPos pos = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
            // The empty check keeps a bush from replacing blocks, and it keeps a column rolled
            // twice from being counted twice. canSurvive lets the bush state itself decide the
            // footing.
            if (level.isEmptyBlock(pos) && state.canSurvive(level, pos)) {
                // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        // The codec requires tries to be positive, so the loop always runs at least once.
        return placed > 0;
    }
}
