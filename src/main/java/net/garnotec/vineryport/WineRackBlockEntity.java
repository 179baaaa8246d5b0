/*
 * Holds the bottles of a rack or shelf as a fixed-length list of slots with one item each, sized
 * from the block it sits in. WineRackBlock reads and changes single slots through get, addAt and
 * removeAt. add, removeLast and drain work on the first free slot, the last filled slot and all
 * slots. A change calls setChanged, which on the server also sends a block update so clients
 * receive the contents through getUpdatePacket and getUpdateTag. Contents persist through
 * saveAdditional and loadAdditional and are dropped when the block is removed.
 */
package net.garnotec.vineryport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class WineRackBlockEntity extends BlockEntity {

    /**
     * Empty slots hold ItemStack.EMPTY. The list length is the capacity, and the list is replaced
     * on load.
     */
    private NonNullList<ItemStack> bottles;

    public WineRackBlockEntity(BlockPos pos, BlockState state) {
        super(VineryRegistry.WINE_RACK_BLOCK_ENTITY, pos, state);
        this.bottles = NonNullList.withSize(capacityFrom(state), ItemStack.EMPTY);
    }

    public int capacity() {
        return this.bottles.size();
    }

    /**
     * Counts occupied slots, so size equals capacity only when every slot is filled.
     */
    public int size() {
        int count = 0;
        for (ItemStack bottle : this.bottles) if (!bottle.isEmpty()) ++count;
        return count;
    }

    public boolean isEmpty() {
        return this.size() == 0;
    }

    public boolean isFull() {
        return this.size() >= this.capacity();
    }

    /**
     * Out-of-range slots, including the -1 from targetSlot, read as empty rather than throwing.
     */
    public ItemStack get(int slot) {
        return slot >= 0 && slot < this.bottles.size() ? this.bottles.get(slot) : ItemStack.EMPTY;
    }

    /**
     * An unmodifiable copy of the list whose elements are the stored stack objects themselves.
     */
    public List<ItemStack> bottles() {
        return List.copyOf(this.bottles);
    }

    /**
     * Rejects bad or occupied slots and bottles the owning block does not accept. It stores a
     * one-count copy, so the caller's stack is left unchanged.
     */
    public boolean addAt(int slot, ItemStack bottle) {
        if (slot < 0 || slot >= this.bottles.size() || !this.bottles.get(slot).isEmpty())
            return false;
        if (bottle.isEmpty() || !this.acceptsBottle(bottle))
            return false;
        ItemStack one = bottle.copy();
        one.setCount(1);
        this.bottles.set(slot, one);
        this.setChanged();
        return true;
    }

    public ItemStack removeAt(int slot) {
        if (slot < 0 || slot >= this.bottles.size() || this.bottles.get(slot).isEmpty())
            return ItemStack.EMPTY;
        ItemStack result = this.bottles.set(slot, ItemStack.EMPTY);
        this.setChanged();
        return result;
    }

    /**
     * Fills the lowest-numbered free slot; returns false when the rack is full or the bottle is
     * not accepted.
     */
    public boolean add(ItemStack bottle) {
        if (bottle.isEmpty() || !this.acceptsBottle(bottle)) return false;
        for (int slot = 0; slot < this.bottles.size(); ++slot) {
            if (this.bottles.get(slot).isEmpty()) return this.addAt(slot, bottle);
        }
        return false;
    }

    public ItemStack removeLast() {
        for (int slot = this.bottles.size() - 1; slot >= 0; --slot) {
            if (!this.bottles.get(slot).isEmpty()) return this.removeAt(slot);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Empties every slot and returns the non-empty stacks in slot order. An entity that was
     * already empty sends no update.
     */
    public List<ItemStack> drain() {
        List<ItemStack> result = new ArrayList<>();
        for (int slot = 0; slot < this.bottles.size(); ++slot) {
            ItemStack stack = this.bottles.set(slot, ItemStack.EMPTY);
            if (!stack.isEmpty()) result.add(stack);
        }
        if (!result.isEmpty()) this.setChanged();
        return result;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (this.level != null && !this.level.isClientSide()) {
            for (ItemStack stack : this.drain()) Block.popResource(this.level, pos, stack);
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is rebuilt at the capacity of the current block state before reading, so
        // entries from an earlier load do not survive.
        this.bottles = NonNullList.withSize(
                capacityFrom(this.getBlockState()), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.bottles);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        ContainerHelper.saveAllItems(output, this.bottles);
        super.saveAdditional(output);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Sends the full saved contents so a client loading the chunk sees the bottles.
        return this.saveWithoutMetadata(provider);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // On the server every change also asks clients to refresh this block, which delivers the
        // data packet from getUpdatePacket.
        if (this.level != null && !this.level.isClientSide()) {
            BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Shelves hold 9, racks hold their kind's capacity, and any other block holds 1.
     */
    private static int capacityFrom(BlockState state) {
        return state.getBlock() instanceof ShelfBlock ? 9
                : state.getBlock() instanceof WineRackBlock rack ? rack.capacity() : 1;
    }

    private boolean acceptsBottle(ItemStack stack) {
        // Any block other than a shelf or a rack accepts nothing.
        return this.getBlockState().getBlock() instanceof ShelfBlock shelf
                ? shelf.accepts(stack)
                : this.getBlockState().getBlock() instanceof WineRackBlock rack
                        && rack.acceptsBottle(stack);
    }
}
