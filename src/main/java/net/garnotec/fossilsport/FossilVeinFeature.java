/*
 * World-generation feature, with no configuration (unit codec), that scatters fossil blocks in the
 * ground below an origin. Each attempt picks a random nearby position and replaces a stone-type
 * host block with the fossil variant for that host, or rarely with amber ore. It reports success
 * if at least one block was changed.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class FossilVeinFeature implements Feature {
   public static final MapCodec<FossilVeinFeature> CODEC = MapCodec.unit(FossilVeinFeature::new);

   public MapCodec<FossilVeinFeature> codec() { return CODEC; }

   public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
      int placed = 0;
      // Stops after VEIN_ATTEMPTS tries or MAX_VEIN_BLOCKS placements, whichever comes first.
      // Skipped positions still use up an attempt.
      for (int attempt = 0; attempt < FossilsProcessing.VEIN_ATTEMPTS && placed < FossilsProcessing.MAX_VEIN_BLOCKS; ++attempt) {
         // nextInt(17) - 8 gives an offset from -8 to 8, so the same spread applies on x and z.
         int x = origin.getX() + random.nextInt(17) - 8;
         // The result is always 8 to 63 blocks below the origin.
         int y = origin.getY() - 8 - random.nextInt(56);
         int z = origin.getZ() + random.nextInt(17) - 8;
         // Positions below -56 are dropped. From an origin at y = -40 only rolls 0 to 8 survive,
         // since -40 - 8 - 9 = -57.
         if (y < -56) {
            continue;
         }

         BlockPos target = new BlockPos(x, y, z);
         BlockState current = level.getBlockState(target);
         // Only these five host blocks are replaced. Air, ores and fossil blocks placed earlier
         // are left alone.
         if (!current.is(Blocks.STONE) && !current.is(Blocks.DEEPSLATE)
               && !current.is(Blocks.TUFF) && !current.is(Blocks.CALCITE)
               && !current.is(Blocks.DRIPSTONE_BLOCK)) {
            continue;
         }

         // Each host maps to its own fossil variant, and plain stone falls through to
         // FOSSIL_STONE.
         BlockState fossil = current.is(Blocks.DEEPSLATE)
               ? FossilsRegistry.FOSSIL_DEEPSLATE.defaultBlockState()
               : current.is(Blocks.TUFF)
                     ? FossilsRegistry.FOSSIL_TUFF.defaultBlockState()
                     : current.is(Blocks.CALCITE)
                           ? FossilsRegistry.FOSSIL_CALCITE.defaultBlockState()
                           : current.is(Blocks.DRIPSTONE_BLOCK)
                                 ? FossilsRegistry.FOSSIL_DRIPSTONE.defaultBlockState()
                                 : FossilsRegistry.FOSSIL_STONE.defaultBlockState();
         // A 1-in-40 roll swaps in amber ore whatever the host block was.
         if (random.nextInt(40) == 0) {
            fossil = FossilsRegistry.AMBER_ORE.defaultBlockState();
         }
         // Counts only when setBlock reports a change. UPDATE_CLIENTS sends the change to clients
         // without the neighbour update flag.
         if (level.setBlock(target, fossil, Block.UPDATE_CLIENTS)) {
            ++placed;
         }
      }
      return placed > 0;
   }
}
