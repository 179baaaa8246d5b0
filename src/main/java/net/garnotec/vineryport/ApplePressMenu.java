/*
 * Lays out a four-slot press container beside the player's 36 inventory slots and mirrors four
 * synced ints for two progress bars. The server passes in the block entity's container and data.
 * The client builds a local container with the same placement rules, so slot filters agree before
 * sync. Each filtered slot asks its container's canPlaceItem, so the placement rules live in the
 * container and not in the slots. Shift-clicking moves stacks between the press and the inventory
 * following the slot ranges set up in the constructor.
 */
package net.garnotec.vineryport;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Press slots 0-3 mirror the container indices (mash input, mash output, bottle, product). The
 * player inventory occupies slots 4-30 and the hotbar slots 31-39.
 */
public final class ApplePressMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    /**
     * Client-side constructor: a local container whose filter stands in for the server one, and
     * four data slots filled by sync.
     */
    public ApplePressMenu(int id, Inventory inventory) {
        // The new SimpleContainerData holds zeros, so isProcessing is false and scaledProgress is
        // 0 until the server sends values.
        this(id, inventory, clientFilteredContainer(inventory.player.level()), new SimpleContainerData(4));
    }

    private static Container clientFilteredContainer(Level level) {
        return new SimpleContainer(4) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                // The product slot index falls to default and refuses everything, so the product
                // slot never takes a placed item on the client either.
                return switch (slot) {
                    case ApplePressBlockEntity.MASH_INPUT -> VineryRecipes.clientAccepts(level, VineryRecipes.Kind.MASH, stack);
                    case ApplePressBlockEntity.MASH_OUTPUT -> VineryRecipes.clientAccepts(level, VineryRecipes.Kind.FERMENT, stack);
                    case ApplePressBlockEntity.BOTTLE_INPUT -> stack.is(VineryRegistry.WINE_BOTTLE);
                    default -> false;
                };
            }
        };
    }

    public ApplePressMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(VineryRegistry.APPLE_PRESS_MENU, id);
        // checkContainerSize throws when the container has fewer than four slots, so the slot
        // indices below are always valid.
        checkContainerSize(container, 4);
        this.container = container;
        this.data = data;
        addSlot(filtered(container, ApplePressBlockEntity.MASH_INPUT, 44, 17));
        addSlot(filtered(container, ApplePressBlockEntity.MASH_OUTPUT, 44, 58));
        addSlot(filtered(container, ApplePressBlockEntity.BOTTLE_INPUT, 80, 58));
        // FurnaceResultSlot refuses placement, so the product can only be taken.
        addSlot(new FurnaceResultSlot(inventory.player, container, ApplePressBlockEntity.PRODUCT_OUTPUT, 116, 35));
        // The main grid uses inventory indices 9-35 in 18-pixel steps. Row 1, column 2 is index
        // 20, placed at x 44, y 102.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // The hotbar uses inventory indices 0-8 on one row at y 142.
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        // Registers the four ints so the server's values are sent to the client copy.
        addDataSlots(data);
    }

    private static Slot filtered(Container container, int index, int x, int y) {
        return new Slot(container, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // this.container and this.index are the slot's own, so each slot asks its own
                // container about its own index.
                return this.container.canPlaceItem(this.index, stack);
            }
        };
    }

    /**
     * Stage 0 is mashing (data 0 and 1), stage 1 fermenting (data 2 and 3).
     */
    public boolean isProcessing(int stage) {
        // Stage 1 reads data index 2. Any positive progress counts as processing.
        return data.get(stage * 2) > 0;
    }

    /**
     * Progress scaled to the bar length; 0 until the totals have synced. 300 of 600 at 38 pixels
     * gives 19.
     */
    public int scaledProgress(int stage, int pixels) {
        int progress = data.get(stage * 2), total = data.get(stage * 2 + 1);
        return progress > 0 && total > 0 ? progress * pixels / total : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        // The copy is taken before moving, so the returned stack describes what was in the slot
        // before the move.
        ItemStack source = slot.getItem(), copy = source.copy();
        // Press stacks go to the player inventory; player stacks go to the first input slot whose
        // filter takes them (mash input, mash output, bottle).
        boolean moved = index < 4
                ? moveItemStackTo(source, 4, slots.size(), true)
                : moveItemStackTo(source, 0, 3, false);
        // moveItemStackTo's end index is exclusive. Press stacks try slots 4 to the end, filled
        // from the hotbar end first. Player stacks try only slots 0-2, so the product slot 3 is
        // never a target. When nothing moved, EMPTY is returned and the shift-click loop stops.
        if (!moved) return ItemStack.EMPTY;
        // A fully moved stack clears the slot. A partial move only marks the slot changed.
        if (source.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        slot.onTake(player, source);
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Menu validity is whatever the container reports for this player.
        return container.stillValid(player);
    }
}
