/*
 * Blocks vegetation from being placed on bottom-half grass soil slabs.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.VinerySoilSlab;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VegetationBlock.class)
public abstract class SoilPlantMixin {
    /**
     * Only a grass VinerySoilSlab of TYPE BOTTOM forces false; top or double slabs and every other
     * floor fall through to vanilla's mayPlaceOn.
     */
    @Inject(method = "mayPlaceOn", at = @At("HEAD"), cancellable = true)
    private void vinery$slabSupport(BlockState floor, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Boolean> callback) {
        if (floor.getBlock() instanceof VinerySoilSlab slab && slab.grass() && floor.getValue(SlabBlock.TYPE) == SlabType.BOTTOM) {
            callback.setReturnValue(false);
        }
    }
}
