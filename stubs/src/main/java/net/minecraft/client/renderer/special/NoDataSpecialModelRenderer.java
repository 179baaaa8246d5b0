// Stand-in for Minecraft's NoDataSpecialModelRenderer (host program's renderer, not rebuilt): a special item model
// that needs nothing from the stack.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    void submit(PoseStack poses, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outlineColor);

    @Override
    default void submit(Void data, PoseStack poses, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outlineColor) {
        submit(poses, collector, light, overlay, foil, outlineColor);
    }
}
