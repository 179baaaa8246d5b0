/*
 * Adds an extra step after the vanilla random tick of spreading blocks such as grass and mycelium.
 * If the block is still in place and the light above it is bright enough, it makes four random
 * picks of nearby positions and passes every soil slab it finds to VinerySoilSlab.trySpread.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.VinerySoilSlab;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SpreadingSnowyBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpreadingSnowyBlock.class)
public abstract class SoilSpreadMixin {

  // Lets grass and mycelium also spread onto nearby soil slabs
  @Inject(method = "randomTick", at = @At("TAIL"))
  private void vinery$spread(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
    // The vanilla tick may already have replaced this block, for example grass decaying to dirt,
    // so nothing spreads from a block that is gone.
    if (!level.getBlockState(pos).is(state.getBlock())) {
      return;
    }
    // Raw light of at least 9 is needed on the block above.
    if (level.getMaxLocalRawBrightness(pos.above()) < 9) {
      return;
    }
    // Each pick gets an x and z offset from -1 to 1 and a y offset from -3 to 1, so nextInt(5)
    // returning 0 looks three blocks down.
    for (int n = 0; n < 4; n++) {
      BlockPos target = pos.offset(
              random.nextInt(3) - 1,
              random.nextInt(5) - 3,
              random.nextInt(3) - 1
      );
      if (level.getBlockState(target).getBlock() instanceof VinerySoilSlab) {
        VinerySoilSlab.trySpread(level, target);
      }
    }
  }
}
