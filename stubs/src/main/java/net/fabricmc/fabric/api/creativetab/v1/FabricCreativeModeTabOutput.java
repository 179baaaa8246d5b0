// Stand-in for Fabric API's creative tab output (host program, not rebuilt): the entries of one tab, in order.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class FabricCreativeModeTabOutput {
    private final List<ItemStack> entries;

    public FabricCreativeModeTabOutput(List<ItemStack> entries) {
        this.entries = entries;
    }

    /**
     * Repeated stacks are kept here. The game's tab builder throws on a repeated stack.
     */
    public void accept(ItemStack stack) { entries.add(stack); }
    public void accept(ItemLike item) { accept(new ItemStack(item)); }
    public List<ItemStack> getDisplayStacks() { return entries; }
}
