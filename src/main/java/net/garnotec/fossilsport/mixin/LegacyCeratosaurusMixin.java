/*
 * Intercepts the lookup of an entity type from saved data. Entities saved with the polar bear id
 * and two marker tags then load as the native ceratosaurus type, while all other entities go
 * through the stock lookup.
 */
package net.garnotec.fossilsport.mixin;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;

import net.garnotec.fossilsport.FossilsNativeEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityType.class)
public abstract class LegacyCeratosaurusMixin {
    /** Loads tagged legacy polar bear proxies as native ceratosauruses. */
    @Inject(method = "by(Lnet/minecraft/world/level/storage/ValueInput;)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true)
    private static void fossils$migrateTaggedProxy(ValueInput input,
                                                   CallbackInfoReturnable<Optional<EntityType<?>>> result) {
        // Any other id leaves the stock lookup untouched, including a missing id, which reads as
        // empty.
        if (!"minecraft:polar_bear".equals(input.getStringOr("id", ""))) {
            return;
        }
        List<String> tags = input.read("Tags", Codec.STRING.listOf()).orElse(List.of());
        // Both tags are required. A polar bear with only one of them, or with no Tags list, still
        // loads as a polar bear.
        if (tags.contains("fossil_species_compat")
                && tags.contains("fossil_ceratosaurus_compat")) {
            result.setReturnValue(Optional.of(FossilsNativeEntities.CERATOSAURUS));
        }
    }
}
