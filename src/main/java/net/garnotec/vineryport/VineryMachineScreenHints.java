/*
 * Draws an example item in an empty menu slot as a faded placeholder. The caller passes the
 * screen's left and top offsets, because slot coordinates are relative to them.
 */
package net.garnotec.vineryport;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class VineryMachineScreenHints {
	private VineryMachineScreenHints() {
	}

	public static void ghost(GuiGraphicsExtractor graphics, AbstractContainerMenu menu, int index, ItemStack item, int leftPos, int topPos) {
		Slot slot = menu.getSlot(index);
		// Nothing is drawn over a real item or for an empty example.
		if (slot.hasItem() || item.isEmpty()) {
			return;
		}
		int x = leftPos + slot.x;
		int y = topPos + slot.y;
		graphics.item(item, x, y);
		// Translucent white overlay so the example item reads as a placeholder
		graphics.fill(x, y, x + 16, y + 16, 0x88_FF_FF_FF);
	}
}
