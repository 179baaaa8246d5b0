/*
 * Replaces trade generation for villagers with the winemaker profession by appending offers chosen
 * by VineryVillagers for their level and skipping the vanilla trade update. Other professions keep
 * vanilla behaviour.
 */
package net.garnotec.vineryport.mixin;

import net.garnotec.vineryport.VineryVillagers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class WinemakerVillagerMixin {

  // Winemakers take their trades from the mod's own list instead of the vanilla one
  @Inject(method = "updateTrades", at = @At("HEAD"), cancellable = true)
  private void vinery$updateTrades(ServerLevel level, CallbackInfo info) {
    Villager self = (Villager) (Object) this;
    // Any other profession returns without cancelling, so vanilla updateTrades runs.
    if (!self.getVillagerData().profession().is(VineryVillagers.WINEMAKER_KEY)) {
      return;
    }
    // Offers are appended to the existing list, chosen by the villager's current level and its own
    // random source.
    self.getOffers().addAll(VineryVillagers.selectOffers(
            self.getVillagerData().level(), self.getRandom()));
    // Cancelling prevents vanilla from also adding its trades for this level.
    info.cancel();
  }
}
