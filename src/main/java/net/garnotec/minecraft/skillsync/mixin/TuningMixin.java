/*
 * Mixin that hooks four static Tuning methods at their start. Each handler reads the current
 * Balance from ConnectionBalance and, if one is present, sets the callback's return value, which
 * cancels the original method. The handlers share no state of their own and depend only on what
 * ConnectionBalance.get() returns at call time.
 */
package net.garnotec.minecraft.skillsync.mixin;

import com.specialities.skills.Tuning;

import net.garnotec.minecraft.skillsync.Balance;
import net.garnotec.minecraft.skillsync.ConnectionBalance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the speciality skill curves with the connection's balance values while one is
 * available; otherwise the original methods run unchanged.
 */
@Mixin(value = Tuning.class, remap = false)
public abstract class TuningMixin {

    /**
     * Injecting at HEAD with cancellable = true lets setReturnValue skip the whole original body;
     * remap = false keeps the target name exactly as written.
     */
    @Inject(method = "breakSpeedMultiplier", at = @At("HEAD"), cancellable = true, remap = false)
    private static void garnotec$mining(int level, CallbackInfoReturnable<Float> returnable) {
        // Looked up on every call with no caching here, so a new balance applies to the next
        // query.
        Balance balance = ConnectionBalance.get();
        // A null balance leaves the callback untouched, so the original method computes the
        // result.
        if (balance != null) {
            returnable.setReturnValue(balance.miningMultiplier(level));
        }
    }

    @Inject(method = "damageMultiplier", at = @At("HEAD"), cancellable = true, remap = false)
    private static void garnotec$combat(int level, CallbackInfoReturnable<Float> returnable) {
        Balance balance = ConnectionBalance.get();
        if (balance != null) {
            returnable.setReturnValue(balance.damageMultiplier(level));
        }
    }

    @Inject(method = "recoveryTimeMultiplier", at = @At("HEAD"), cancellable = true, remap = false)
    private static void garnotec$recovery(int level, CallbackInfoReturnable<Float> returnable) {
        Balance balance = ConnectionBalance.get();
        if (balance != null) {
            returnable.setReturnValue(balance.recoveryMultiplier(level));
        }
    }

    /**
     * luckBreakpoint takes no level, so this handler has only the callback parameter.
     */
    @Inject(method = "luckBreakpoint", at = @At("HEAD"), cancellable = true, remap = false)
    private static void garnotec$luck(CallbackInfoReturnable<Integer> returnable) {
        Balance balance = ConnectionBalance.get();
        if (balance != null) {
            returnable.setReturnValue(balance.luckStep());
        }
    }
}
