// Stand-in for Minecraft's SpecialModelRenderers (host program's renderer, not rebuilt): the codec of each special
// item model type, by id.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class SpecialModelRenderers {
    private static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new ExtraCodecs.LateBoundIdMapper<>();

    private SpecialModelRenderers() {}

    /** The codec registered for this type, or null. */
    public static MapCodec<? extends SpecialModelRenderer.Unbaked<?>> codec(Identifier type) {
        // No codec is ever put in this mapper, so every id gives null here, unlike Minecraft,
        // which registers its vanilla types at bootstrap.
        return ID_MAPPER.get(type);
    }
}
