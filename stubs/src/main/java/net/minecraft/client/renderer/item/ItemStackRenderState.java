// Stand-in for Minecraft's ItemStackRenderState (host program's renderer, not rebuilt): the item of one frame.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public void clear() {
        stack = ItemStack.EMPTY;
        displayContext = ItemDisplayContext.NONE;
    }

    public boolean isEmpty() { return stack.isEmpty(); }
    public ItemStack stack() { return stack; }

    /** Drawing is the renderer's work, which is not rebuilt. */
    public void submit(PoseStack poses, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {}
}
