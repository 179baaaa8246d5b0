/*
 * Pushes the third-person camera away from a player riding a prehistoric entity taller than two
 * blocks. It runs after the camera has been aligned with the player, so it adds to the stock
 * placement.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.NativePrehistoricEntity;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class PrehistoricCameraMixin {
    @Shadow private Entity entity;
    @Shadow private boolean detached;
    @Shadow protected abstract void move(float x, float y, float z);

    /** Moves the detached camera back and up while riding a tall prehistoric mount. */
    @Inject(method = "alignWithEntity", at = @At("RETURN"))
    private void fossil$ridingView(float partialTick, CallbackInfo ci) {
        if (detached && entity instanceof Player player
                && player.getVehicle() instanceof NativePrehistoricEntity prehistoric
                && prehistoric.getBbHeight() > 2F) {
            // The backward offset grows linearly with height above 2 and caps at 2 blocks. Height
            // 2.75 gives -1, and 3.5 or more gives -2. The camera also rises 1 block.
            move(-2F * Math.min(prehistoric.getBbHeight() - 2F, 1.5F) / 1.5F, 1F, 0F);
        }
    }
}
