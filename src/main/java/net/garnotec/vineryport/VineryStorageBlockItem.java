/*
 * Block item for wine storage that adds usage help to its tooltip. Two flags fixed at construction
 * are passed straight to VineryStorageHelp, which writes the extra lines.
 */
package net.garnotec.vineryport;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * Item of a wine storage block. Its tooltip says which bottle sizes the storage takes and, for
 * storage with a door, how to open it.
 */
public final class VineryStorageBlockItem extends BlockItem {
    /**
     * Whether the storage takes every bottle size; the help text wording depends on it.
     */
    private final boolean allBottleSizes;
    /**
     * Whether the storage has a door, which adds the line about opening it.
     */
    private final boolean hasDoor;

    public VineryStorageBlockItem(Block block, Item.Properties properties, boolean allBottleSizes, boolean hasDoor) {
        super(block, properties);
        this.allBottleSizes = allBottleSizes;
        this.hasDoor = hasDoor;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The vanilla lines come first, so the storage help appears below them.
        super.appendHoverText(stack, context, display, tooltip, flag);
        VineryStorageHelp.appendTooltip(tooltip, allBottleSizes, hasDoor);
    }
}
