/*
 * Shows a Dinopedia snapshot through a container menu with one hidden, locked slot. On the server,
 * the constructor that takes a subject builds the snapshot item and `broadcastChanges` rebuilds it
 * periodically, so ordinary slot syncing sends it to the client. The client-side constructor has
 * no subject, never rebuilds, and reads the synced item through `data()`. Clicks, quick moves and
 * pick-all are all ignored, so the item cannot be taken.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class DinopediaMenu extends AbstractContainerMenu {
    private final SimpleContainer snapshot = new SimpleContainer(1);
    private final LivingEntity subject;
    private final Player viewer;
    /**
     * Cached so the registry scan runs only at construction and in `refreshFoods`, not on every
     * rebuild.
     */
    private List<DinopediaData.Food> foods;
    private int refresh;

    public DinopediaMenu(int id, Inventory inventory) {
        this(id, inventory, null);
    }

    public DinopediaMenu(int id, Inventory inventory, LivingEntity subject) {
        super(FossilsDinopedia.MENU, id);
        this.subject = subject;
        this.viewer = inventory.player;
        foods = subject == null ? List.of() : DinopediaData.foods(subject);
        // Off-screen, locked slot that carries the snapshot item to the client.
        addSlot(new Slot(snapshot, 0, -10_000, -10_000) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player player) { return false; }
        });
        update();
    }

    private void update() {
        // Once the subject dies, updates stop and the last snapshot stays in the slot.
        if (subject != null && subject.isAlive()) snapshot.setItem(0, DinopediaData.read(subject, viewer, foods).item());
    }

    public void refreshFoods() {
        if (subject != null) {
            foods = DinopediaData.foods(subject);
            update();
        }
    }

    public DinopediaData data() {
        return DinopediaData.fromItem(snapshot.getItem(0));
    }

    @Override public void broadcastChanges() {
        // Every tenth call rebuilds before the superclass sends changes, so the new item goes out
        // in the same pass.
        if (++refresh % 10 == 0) update();
        super.broadcastChanges();
    }

    @Override public boolean stillValid(Player player) {
        // The client copy has a null subject and is always valid, while the server defers to
        // `canRead`.
        return subject == null || FossilsDinopedia.canRead(subject, player);
    }

    @Override public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    @Override public void clicked(int slot, int button, ContainerInput input, Player player) {
    }

    @Override public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return false;
    }
}
