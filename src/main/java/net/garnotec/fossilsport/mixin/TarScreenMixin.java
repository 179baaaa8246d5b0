/*
 * Runs after the client picks the block state that blocks the camera's view and turns a tar result
 * into null, so tar never counts as obstructing.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.FossilsTar;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps tar from being reported as the block obstructing the player's view. */
@Mixin(LevelExtractor.class)
abstract class TarScreenMixin {

    /**
     * RETURN lets the original lookup finish first, and cancellable is required for setReturnValue
     * to replace its result.
     */
    @Inject(method = "getViewBlockingState", at = @At("RETURN"), cancellable = true)
    private static void fossil$tarOverlay(LocalPlayer player, Frustum frustum, CallbackInfoReturnable<BlockState> result) {
        // Null already means nothing blocks the view, so it is checked first; any other block
        // passes through unchanged.
        if (result.getReturnValue() != null && result.getReturnValue().is(FossilsTar.BLOCK)) result.setReturnValue(null);
    }
}
