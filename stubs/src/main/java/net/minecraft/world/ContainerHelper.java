// Stand-in for Minecraft's ContainerHelper (host program, not rebuilt): saves and loads item lists by slot, and takes
// items out of them.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    private ContainerHelper() {}

    public static ItemStack removeItem(List<ItemStack> items, int slot, int count) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0 ? items.get(slot).split(count) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        ItemStack taken = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) { saveAllItems(output, items, true); }

    /** Writes each filled slot under "Items" with its "Slot" number. */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alsoWhenEmpty) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (stack.isEmpty()) continue;
            ValueOutput child = list.addChild();
            // The stack is nested under its own "item" key here; Minecraft writes the item's
            // fields beside "Slot" in the same entry, so the two save formats differ.
            child.putByte("Slot", (byte) slot);
            child.store("item", ItemStack.CODEC, stack);
        }
        if (list.isEmpty() && !alsoWhenEmpty) output.discard("Items");
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.childrenListOrEmpty("Items").forEach(child -> {
            int slot = child.getByteOr("Slot", (byte) 0) & 255;
            if (slot < items.size()) items.set(slot, child.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        });
    }
}
