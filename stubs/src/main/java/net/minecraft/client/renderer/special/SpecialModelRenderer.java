// Stand-in for Minecraft's SpecialModelRenderer (host program's renderer, not rebuilt): an item model drawn by code,
// and its unbaked form as read from an item model definition.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;

import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
    void submit(T data, PoseStack poses, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outlineColor);

    void getExtents(Consumer<Vector3fc> output);

    interface Unbaked<T> {
        SpecialModelRenderer<T> bake(BakingContext context);

        MapCodec<? extends Unbaked<T>> type();
    }

    /** What baking has at hand; the stand-in bakes from nothing more. */
    record BakingContext() {}
}
