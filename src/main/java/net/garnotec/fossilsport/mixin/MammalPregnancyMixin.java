/*
 * Attaches a lazily created FossilsPregnancy to every Animal, ticks it after aiStep, and saves and
 * loads it with the entity. Ticking and saving skip animals whose pregnancy was never created.
 * Loading always creates one, so any animal read from disk is ticked from then on.
 */
package net.garnotec.fossilsport.mixin;

import net.garnotec.fossilsport.FossilsPregnancy;
import net.garnotec.fossilsport.PregnancyCarrier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Animal.class)
public abstract class MammalPregnancyMixin implements PregnancyCarrier {
    @Unique private FossilsPregnancy fossils$pregnancy;

    @Override
    public FossilsPregnancy fossils$pregnancy() {
        // Because creation is lazy, a null here means nothing has asked for this animal's
        // pregnancy yet.
        if (fossils$pregnancy == null) {
            fossils$pregnancy = new FossilsPregnancy((Animal) (Object) this);
        }
        return fossils$pregnancy;
    }

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void fossils$tickPregnancy(CallbackInfo ci) {
        if (fossils$pregnancy != null) {
            fossils$pregnancy.tick();
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void fossils$savePregnancy(ValueOutput out, CallbackInfo ci) {
        if (fossils$pregnancy != null) {
            fossils$pregnancy.save(out);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void fossils$loadPregnancy(ValueInput in, CallbackInfo ci) {
        // Uses the accessor rather than the field so the object exists before load reads into it.
        fossils$pregnancy().load(in);
    }
}
