/*
 * Exposes the static mapper from identifiers to special model renderer codecs, so new special
 * model types can be registered under their own ids.
 */
package net.garnotec.fossilsport.mixin;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpecialModelRenderers.class)
public interface SpecialModelRegistryAccess {
    @Accessor("ID_MAPPER")
    static ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> fossil$types() {
        // Mixin replaces this body with a read of ID_MAPPER. The throw runs only if the mixin was
        // not applied.
        throw new AssertionError();
    }
}
