/*
 * Hooks two points of a server player's sleep cycle. When sleep starts, the bed rule's sleep check
 * can be widened for comfy beds; when the player wakes, the comfy effect is granted. The hooks
 * share no state. The wake hook only reads the sleeping position the player still holds at the
 * start of stopSleepInBed.
 */
package net.garnotec.fossilsport.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.garnotec.fossilsport.FossilsMuseum;
import net.garnotec.fossilsport.NativeComfyBedBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ComfyBedWakeMixin {
    /** With the client sleep-time rule on, comfy beds allow sleep wherever the bed rule allows setting spawn. */
    @ModifyExpressionValue(
            method = "startSleepInBed",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/attribute/BedRule;canSleep(Lnet/minecraft/world/level/Level;)Z"))
    private boolean fossil$clientTimeRule(boolean original, AbstractBedBlock bedBlock, BlockState bedBlockState,
            BedRule rule, BlockPos pos) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        ServerLevel level = player.level();
        // The extra parameters are captured from startSleepInBed's arguments. An original true
        // result is kept as is. Otherwise the global rule flag, the bed block type and the spawn
        // check on the player's current level must all hold.
        return original || FossilsMuseum.clientSleepTimeRule
                && bedBlock instanceof NativeComfyBedBlock
                && rule.canSetSpawn(level);
    }

    /** Waking from a comfy bed grants the comfy effect for one Minecraft day. */
    @Inject(method = "stopSleepInBed", at = @At("HEAD"))
    private void fossil$wake(boolean immediate, boolean updatePlayers, CallbackInfo ci) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        // Running at HEAD means the sleeping position has not yet been cleared, so the bed block
        // can still be looked up. A player with no sleeping position gets nothing.
        if (player.getSleepingPos()
                .filter(pos -> player.level().getBlockState(pos).getBlock() instanceof NativeComfyBedBlock)
                .isPresent()) {
            // 24,000 ticks is one full day-night cycle, and amplifier 0 is effect level I.
            player.addEffect(new MobEffectInstance(FossilsMuseum.COMFY_EFFECT, 24_000, 0));
        }
    }
}
