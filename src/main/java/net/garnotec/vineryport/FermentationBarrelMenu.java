/*
 * Links the barrel's six slots and the player's inventory into one menu, and exposes the five
 * synced values as tank, juice and progress figures. On the client, a local six-slot container
 * applies approximate placement rules, and an empty SimpleContainerData is filled as values arrive
 * from the server. Every barrel input slot defers to its container's canPlaceItem, so the server
 * and client rules each apply on their own side. Shift-click moves stacks out of the barrel to the
 * player inventory, or routes them in by kind: juice, bottle or ingredient.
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

public final class FermentationBarrelMenu extends AbstractContainerMenu {
    private final Container container; private final ContainerData data;
    /**
     * Client-side constructor: the contents and data values are filled in by server sync.
     */
    public FermentationBarrelMenu(int id, Inventory inventory) { this(id, inventory, clientFilteredContainer(inventory.player.level()), new SimpleContainerData(5)); }
    private static Container clientFilteredContainer(Level level) {
        // Accepts any known juice in slot 0, with no check against the tank's current type, since
        // the client container does not track it.
        return new SimpleContainer(6) { @Override public boolean canPlaceItem(int slot, ItemStack stack) {
            if (slot == FermentationBarrelBlockEntity.JUICE_INPUT) return !VineryRecipes.juiceType(stack.getItem()).isEmpty();
            if (slot >= FermentationBarrelBlockEntity.FIRST_INGREDIENT && slot <= FermentationBarrelBlockEntity.LAST_INGREDIENT) return VineryRecipes.clientAccepts(level, VineryRecipes.Kind.WINE, stack);
            return slot == FermentationBarrelBlockEntity.BOTTLE_INPUT && stack.is(VineryRegistry.WINE_BOTTLE); } };
    }
    public FermentationBarrelMenu(int id, Inventory inventory, Container container, ContainerData data) {
        // checkContainerSize rejects a container with fewer than six slots, before any slot is
        // added.
        super(VineryRegistry.FERMENTATION_BARREL_MENU, id); checkContainerSize(container, 6); this.container = container; this.data = data; container.startOpen(inventory.player);
        // Menu indexes 0 to 5 equal the container indexes; quickMoveStack relies on indexes below
        // 6 being barrel slots.
        addSlot(filtered(container, FermentationBarrelBlockEntity.JUICE_INPUT, 39, 17));
        addSlot(filtered(container, 1, 67, 58)); addSlot(filtered(container, 2, 85, 58)); addSlot(filtered(container, 3, 103, 58));
        // A FurnaceResultSlot does not accept placed items, so the output can only be taken from.
        addSlot(filtered(container, FermentationBarrelBlockEntity.BOTTLE_INPUT, 123, 58)); addSlot(new FurnaceResultSlot(inventory.player, container, FermentationBarrelBlockEntity.OUTPUT, 103, 17));
        // Main inventory slots 9 to 35 become menu slots 6 to 32, and the hotbar slots 0 to 8
        // follow as menu slots 33 to 41.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addDataSlots(data);
    }
    /**
     * Placement checks go through the container rather than the slot, so they use the block
     * entity's rules on the server.
     */
    private Slot filtered(Container container, int index, int x, int y) { return new Slot(container, index, x, y) { @Override public boolean mayPlace(ItemStack stack) { return this.container.canPlaceItem(this.index, stack); } }; }
    /**
     * scaledProgress(29) with progress 100 of 200 gives 100*29/200 = 14 pixels. The maximum falls
     * back to MAX_FLUID while the synced value is still zero, which keeps the screen from dividing
     * by zero.
     */
    public int fluidLevel() { return data.get(2); } public String juiceType() { return FermentationBarrelBlockEntity.decodeJuiceType(data.get(3)); } public int maxFluidLevel() { int max = data.get(4); return max > 0 ? max : FermentationBarrelBlockEntity.MAX_FLUID; } public int scaledProgress(int pixels) { int progress = data.get(0), total = data.get(1); return progress > 0 && total > 0 ? progress * pixels / total : 0; }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index); if (!slot.hasItem()) return ItemStack.EMPTY; ItemStack source = slot.getItem(), copy = source.copy(); int outputEnd = 6;
        // Barrel stacks go to the player inventory, filled from the hotbar end first.
        if (index < outputEnd) { if (!moveItemStackTo(source, outputEnd, slots.size(), true)) return ItemStack.EMPTY; }
        else {
            boolean moved;
            // The routing order is juice, then wine bottles, then accepted ingredients; anything
            // else stays where it is.
            if (!VineryRecipes.juiceType(source.getItem()).isEmpty()) moved = moveItemStackTo(source, FermentationBarrelBlockEntity.JUICE_INPUT, FermentationBarrelBlockEntity.JUICE_INPUT + 1, false);
            else if (source.is(VineryRegistry.WINE_BOTTLE)) moved = moveItemStackTo(source, FermentationBarrelBlockEntity.BOTTLE_INPUT, FermentationBarrelBlockEntity.BOTTLE_INPUT + 1, false);
            else if (VineryRecipes.clientAccepts(player.level(), VineryRecipes.Kind.WINE, source)) moved = moveItemStackTo(source, FermentationBarrelBlockEntity.FIRST_INGREDIENT, FermentationBarrelBlockEntity.LAST_INGREDIENT + 1, false); else moved = false;
            if (!moved) return ItemStack.EMPTY;
        }
        // Returns the pre-move copy so the caller can tell that something moved.
        if (source.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged(); slot.onTake(player, source); return copy;
    }
    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
}
