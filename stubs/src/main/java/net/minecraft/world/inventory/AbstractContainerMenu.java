// Stand-in for Minecraft's AbstractContainerMenu (host program, not rebuilt): the slots and numbers a player works
// with while a container is open, and what clicks on them do.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private Consumer<Packet<?>> remote = packet -> {};

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int slot);

    public abstract boolean stillValid(Player player);

    protected static void checkContainerSize(Container container, int expected) {
        if (container.getContainerSize() < expected) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + expected);
    }

    protected static void checkContainerDataCount(ContainerData data, int expected) {
        if (data.getCount() < expected) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + expected);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's three inventory rows from top down, and the hotbar under them. */
    void addPlayerSlots(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, top + row * 18));
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, 8 + column * 18, top + 58));
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int index = 0; index < data.getCount(); index++) addDataSlot(DataSlot.forContainer(data, index));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.create();
        slots.forEach(slot -> items.add(slot.getItem()));
        return items;
    }

    public void setData(int index, int value) { dataSlots.get(index).set(value); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** Where broadcastChanges sends what changed: the server player's connection, once it opened the menu. */
    public void setRemote(Consumer<Packet<?>> remote) { this.remote = remote; }

    /** Sends each slot and number that differs from what was last sent (at first, from an empty slot and 0). */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (i == remoteSlots.size()) remoteSlots.add(ItemStack.EMPTY);
            if (ItemStack.matches(remoteSlots.get(i), stack)) continue;
            remoteSlots.set(i, stack.copy());
            remote.accept(new ClientboundContainerSetSlotPacket(containerId, i, stack.copy()));
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (i == remoteData.size()) remoteData.add(0);
            if (remoteData.set(i, value) != value) remote.accept(new ClientboundContainerSetDataPacket(containerId, i, value));
        }
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    /** A click on a slot: pick up or put down the carried stack, or move the slot's stack over (quick move). */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Clicks outside the slots, such as -999, do nothing here, unlike Minecraft, where such a
        // pickup click drops the carried stack.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        // Quick move runs once here, while Minecraft repeats it as long as the slot still holds
        // the same item as the moved stack.
        if (input == ContainerInput.QUICK_MOVE) {
            quickMoveStack(player, slotId);
        } else if (input == ContainerInput.PICKUP) {
            if (carried.isEmpty()) {
                if (slot.hasItem() && slot.mayPickup(player)) {
                    ItemStack taken = slot.remove(button == 0 ? slot.getItem().getCount() : (slot.getItem().getCount() + 1) / 2);
                    carried = taken;
                    slot.onTake(player, taken);
                }
            } else if (slot.mayPlace(carried)) {
                // A different item already in the slot leaves the carried stack as it is here,
                // unlike Minecraft, which swaps the two on a left click.
                if (button == 0) {
                    carried = slot.safeInsert(carried);
                } else {
                    ItemStack rest = slot.safeInsert(carried.split(1));
                    if (!rest.isEmpty()) carried = rest.copyWithCount(rest.getCount() + carried.getCount());
                }
            }
        }
    }

    /** The carried stack goes back to the player when the menu closes. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Moves the stack into the slots from start (inclusive) to end (exclusive): first onto like stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = backwards ? end - 1 : start; !stack.isEmpty() && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack existing = slot.getItem();
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(stack, existing)) {
                    int room = slot.getMaxStackSize(existing) - existing.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        existing.grow(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int i = backwards ? end - 1 : start; !stack.isEmpty() && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
