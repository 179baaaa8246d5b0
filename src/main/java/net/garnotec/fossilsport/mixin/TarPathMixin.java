package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.FossilsTar;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes walking mobs treat tar as a dangerous path type so they route around it. */
@Mixin(WalkNodeEvaluator.class)
abstract class TarPathMixin {

    /**
     * Runs before vanilla classification. Setting a return value skips vanilla for tar, and any
     * other block falls through unchanged.
     */
    @Inject(method = "getPathTypeFromState", at = @At("HEAD"), cancellable = true)
    private static void fossil$avoidTar(BlockGetter level, BlockPos pos, CallbackInfoReturnable<PathType> result) {
        BlockState state = level.getBlockState(pos);
        if (state.is(FossilsTar.BLOCK)) {
            // Source tar counts as lava, flowing tar as fire.
            result.setReturnValue(state.getFluidState().isSource() ? PathType.LAVA : PathType.FIRE);
        }
    }
}
