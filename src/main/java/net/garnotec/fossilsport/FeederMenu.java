/*
 * The feeder's menu: three food slots, then the 27 main inventory slots, then the 9 hotbar slots,
 * plus three synced point values. The server passes in the feeder's container and data. The client
 * constructor builds a local three-slot container with the same placement rule and empty data,
 * which the menu sync then fills. quickMoveStack moves items between the food slots and the
 * player's slots.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The feeder's menu: one input slot per food type (0 meat, 1 plant, 2 fish) and three data values
 * holding the stored points of each type.
 */
public final class FeederMenu extends AbstractContainerMenu {
    /**
     * On the server this is the feeder's own container. Placement checks for menu slots 0 to 2 go
     * through it.
     */
    private final Container container;
    private final ContainerData data;

    /** Client-side menu; the slots and points arrive through the usual menu sync. */
    public FeederMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(3) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                // A slot accepts only items worth more than zero points for its food type.
                // Type.values()[slot] ties slot order to the declaration order of
                // FossilsFood.Type.
                return FossilsFood.points(inventory.player.level(), stack, FossilsFood.Type.values()[slot]) > 0;
            }
        }, new SimpleContainerData(3));
    }

    public FeederMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(FossilsCreatures.FEEDER_MENU, id);
        this.container = container;
        this.data = data;
        // Fails at once if the container has fewer than three slots or the data fewer than three
        // values.
        checkContainerSize(container, 3);
        checkContainerDataCount(data, 3);
        // Paired with the stopOpen call in removed.
        container.startOpen(inventory.player);
        // The feeder's slots come first, so menu indices 0..2 are the container's slots.
        for (int slot = 0; slot < 3; slot++) {
            // The food slots are 42 pixels apart, at x 66, 108 and 150.
            addSlot(new Slot(container, slot, 66 + slot * 42, 60) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Defers to the container's rule, so the client and server menus agree on what
                    // fits.
                    return container.canPlaceItem(this.index, stack);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows; indices 0 to 8, added below, are
                // the hotbar.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        // Registers the three values so changes on the server reach stored() on the client.
        addDataSlots(data);
    }

    /** Stored points of food type index (0 meat, 1 plant, 2 fish). */
    public int stored(int index) {
        return data.get(index);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // An invalid or empty slot moves nothing. Returning EMPTY ends the shift-click loop.
        if (index < 0 || index >= slots.size() || !slots.get(index).hasItem()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        ItemStack source = slot.getItem();
        ItemStack original = source.copy();
        if (index < 3) {
            // Items from the feeder go to the player's slots, filling from the last hotbar slot
            // first.
            if (!moveItemStackTo(source, 3, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Player items only go to the trough of a food type they are worth points for.
            for (int target = 0; target < 3 && !source.isEmpty(); target++) {
                // Each trough is tried in turn while items remain. For example, an item worth
                // points as both meat and fish fills slot 0 first, and any overflow goes to slot
                // 2.
                if (container.canPlaceItem(target, source)) moveItemStackTo(source, target, target + 1, false);
            }
            // If nothing moved, returning EMPTY stops repeated attempts.
            if (source.getCount() == original.getCount()) return ItemStack.EMPTY;
        }
        // An emptied slot is cleared. Otherwise the slot is marked changed so its smaller count
        // syncs.
        if (source.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, source);
        return original;
    }
}
