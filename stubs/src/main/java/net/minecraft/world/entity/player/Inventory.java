// Stand-in for Minecraft's Inventory (host program, not rebuilt): a player's 36 slots, armour and off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public void setSelectedItem(ItemStack stack) { items.set(selected, stack); }
    /**
     * Returns a new list, so setting its slots changes nothing here, unlike Minecraft, which
     * returns the inventory's own list.
     */
    public NonNullList<ItemStack> getNonEquipmentItems() { return NonNullList.of(ItemStack.EMPTY, items.subList(0, INVENTORY_SIZE).toArray(ItemStack[]::new)); }

    /** Merges into matching stacks, then empty slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Fills in slot order from 0 only, unlike Minecraft, which first tries the selected slot
        // and then the off hand.
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            ItemStack existing = items.get(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copyAndClear());
            }
        }
        return stack.isEmpty();
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) if (items.get(slot).isEmpty()) return slot;
        return -1;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int count) { return items.get(slot).isEmpty() ? ItemStack.EMPTY : items.get(slot).split(count); }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = items.get(slot); items.set(slot, ItemStack.EMPTY); return stack; }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void clearContent() { items.replaceAll(ignored -> ItemStack.EMPTY); }

    public boolean contains(ItemStack stack) {
        return items.stream().anyMatch(existing -> !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack));
    }
}
