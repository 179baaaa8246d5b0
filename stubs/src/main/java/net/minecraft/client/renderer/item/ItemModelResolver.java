// Stand-in for Minecraft's ItemModelResolver (host program's renderer, not rebuilt): fills an item's render state.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Level level, ItemOwner owner, int seed) {
        state.clear();
        state.stack = stack.copy();
        state.displayContext = context;
    }

    /** Adds the stack's layers to the state; with one model per item that is the stack itself. */
    public void appendItemLayers(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Level level, ItemOwner owner, int seed) {
        // Unlike Minecraft's version, this clears the state first, so earlier layers are dropped
        // rather than added to.
        updateForTopItem(state, stack, context, level, owner, seed);
    }
}
