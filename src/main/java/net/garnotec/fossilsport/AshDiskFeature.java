/*
 * World-gen feature that drops from the origin through empty blocks to the first solid one and
 * continues only if that block is volcanic rock. It then replaces volcanic rock in a disk three
 * layers thick around that point. With the magma flag set, every replaced block becomes magma;
 * otherwise each becomes one of volcanic ash, fossil tuff, fossil stone or tuff, chosen at random.
 * The codec supplies the radius provider and the flag, and place returns whether any block
 * changed.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record AshDiskFeature(IntProvider radius, boolean magma) implements Feature {
    /**
     * The radius provider's values must lie within 0..11, and both "radius" and "magma" fields are
     * required.
     */
    public static final MapCodec<AshDiskFeature> CODEC = RecordCodecBuilder.mapCodec((instance) ->
            instance.group(IntProviders.codec(0, 11).fieldOf("radius").forGetter((feature) ->
                    feature.radius), Codec.BOOL.fieldOf("magma").forGetter((feature) ->
                    feature.magma)).apply(instance, AshDiskFeature::new));

    @Override
    public MapCodec<AshDiskFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel worldGenLevel, ChunkGenerator chunkGenerator, RandomSource randomSource, BlockPos origin) {
        BlockPos blockPos = origin;
        BlockState rock = FossilsWorldgen.block("volcanic_rock").defaultBlockState();

        // The drop stops at the first non-empty block or at two above the minimum height, and the
        // block there must then be volcanic rock.
        while(worldGenLevel.isEmptyBlock(blockPos) && blockPos.getY() > worldGenLevel.getMinY() + 2) {
            blockPos = blockPos.below();
        }

        if (!worldGenLevel.getBlockState(blockPos).is(FossilsWorldgen.block("volcanic_rock"))) {
            return false;
        } else {
            boolean placed = false;
            int sampledRadius = this.radius.sample(randomSource);

            // Each bound draws its own random extra, and the loop condition draws a new one on
            // every pass. The circle test below still limits changes to sampledRadius; for r = 3
            // at x = 10, the loop may start at 5, but only x 7..13 pass.
            for(int x = blockPos.getX() - sampledRadius - (int)(randomSource.nextFloat() * sampledRadius); x <= blockPos.getX() + sampledRadius + (int)(randomSource.nextFloat() * sampledRadius); ++x) {
                for(int z = blockPos.getZ() - sampledRadius - (int)(randomSource.nextFloat() * sampledRadius); z <= blockPos.getZ() + sampledRadius + (int)(randomSource.nextFloat() * sampledRadius); ++z) {
                    int zOffset = z - blockPos.getZ();
                    int xOffset = x - blockPos.getX();

                    // Circle test with r = 3: offset (2,2) gives 8 ≤ 9 and is inside, while (3,1)
                    // gives 10 > 9 and is outside; r = 0 keeps only the centre column.
                    if (xOffset * xOffset + zOffset * zOffset <= sampledRadius * sampledRadius) {
                        // Covers three layers: one below the found block, the block's own level,
                        // and one above.
                        for(int y = blockPos.getY() - 1; y <= blockPos.getY() + 1; ++y) {
                            BlockPos newBlockPos = new BlockPos(x, y, z);

                            BlockState stateToReplace = worldGenLevel.getBlockState(newBlockPos);
                            Block blockToReplace = stateToReplace.getBlock();

                            // Only volcanic rock is replaced; any other block inside the disk is
                            // left unchanged.
                            if (rock.is(blockToReplace)) {
                                placed = true;
                                // A draw is made for every replaced block, even in magma mode,
                                // where it goes unused.
                                float chance = randomSource.nextFloat();

                                if (this.magma) {
                                    // UPDATE_CLIENTS sends the change to clients without neighbour
                                    // updates.
                                    worldGenLevel.setBlock(newBlockPos, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                                } else {
                                    // Of non-magma replacements, about 80% become ash, 4% fossil
                                    // tuff (0.80–0.84), 1% fossil stone and the remaining 15%
                                    // plain tuff.
                                    if (chance < 0.80) {
                                        worldGenLevel.setBlock(newBlockPos, FossilsWorldgen.block("volcanic_ash").defaultBlockState(), Block.UPDATE_CLIENTS);
                                    } else if (chance < 0.84) {
                                        worldGenLevel.setBlock(newBlockPos, FossilsWorldgen.block("fossil_tuff").defaultBlockState(), Block.UPDATE_CLIENTS);
                                    } else if (chance < 0.85) {
                                        worldGenLevel.setBlock(newBlockPos, FossilsWorldgen.block("fossil_stone").defaultBlockState(), Block.UPDATE_CLIENTS);
                                    } else {
                                        worldGenLevel.setBlock(newBlockPos, Blocks.TUFF.defaultBlockState(), Block.UPDATE_CLIENTS);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This is false when the disk held no volcanic rock apart from the found block's own
            // check.
            return placed;
        }
    }
}
