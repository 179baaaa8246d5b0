// Stand-in for Minecraft's SlotDisplay (host program, not rebuilt): what a recipe viewer shows in a slot.
package net.minecraft.world.item.crafting.display;

import java.util.List;

import net.minecraft.world.item.ItemStackTemplate;

public interface SlotDisplay {
    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {}

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {}
}
