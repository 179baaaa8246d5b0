/*
 * Wraps experience orb pickup and mending repair so both can be routed through VineryExperience.
 */
package net.garnotec.vineryport.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.garnotec.vineryport.VineryExperience;
import net.garnotec.vineryport.VineryMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ExperienceOrb.class)
public abstract class ExperienceOrbMixin {
    @WrapMethod(method = "playerTouch(Lnet/minecraft/world/entity/player/Player;)V")
    private void vinery$experiencePickup(Player player, Operation<Void> original) {
        // A removed orb returns at once, so neither the vanilla pickup nor the effect logic runs.
        if (((ExperienceOrb) (Object) this).isRemoved()) {
            return;
        }

        MobEffectInstance effect = player.getEffect(VineryMobEffects.EXPERIENCE);
        // Only a server player with the EXPERIENCE effect is routed through duringPickup, which
        // gets the amplifier and a callback that runs the vanilla pickup.
        if (player instanceof ServerPlayer && effect != null) {
            VineryExperience.duringPickup(player, effect.getAmplifier(), () -> original.call(player));
            return;
        }

        original.call(player);
    }

    @WrapMethod(method = "repairPlayerItems(Lnet/minecraft/server/level/ServerPlayer;I)I")
    private int vinery$experienceAfterMending(ServerPlayer player, int rawXp, Operation<Integer> original) {
        // Every mending repair is delegated, and afterRepair receives the raw XP and a callback
        // that returns vanilla's leftover XP.
        return VineryExperience.afterRepair(player, rawXp, () -> original.call(player, rawXp));
    }
}
