/*
 * Gives each player a persisted first-hatch flag, read and written through FirstHatchCarrier and
 * saved under its own key in the player data. Loading prefers that key and falls back to a value
 * stored in an older component layout, so saves in either form keep the flag.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.FirstHatchCarrier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class FirstHatchMixin implements FirstHatchCarrier {
    /**
     * False for new players until it is set through the carrier interface.
     */
    @Unique
    private boolean fossils$firstHatch;

    @Override
    public boolean fossils$firstHatch() {
        return fossils$firstHatch;
    }

    @Override
    public void fossils$setFirstHatch(boolean value) {
        fossils$firstHatch = value;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void fossils$saveFirstHatch(ValueOutput out, CallbackInfo ci) {
        out.putBoolean("FossilFirstHatch", fossils$firstHatch);
    }

    /** Falls back to the legacy component flag when the own key is missing. */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void fossils$loadFirstHatch(ValueInput in, CallbackInfo ci) {
        boolean legacy = in.child("cardinal_components")
                .flatMap(c -> c.child("fossil:first_hatch"))
                .map(c -> c.getBooleanOr("HatchedDinosaur", false))
                .orElse(false);
        // When FossilFirstHatch is absent the legacy value is used. When both are absent the flag
        // is false.
        fossils$firstHatch = in.getBooleanOr("FossilFirstHatch", legacy);
    }
}
