/*
 * Holds wine bottles in a fixed-size list of single-item slots, sized from the block state when
 * the entity is created and again on every load. Each mutator that changes contents calls
 * setChanged. On the server, setChanged also sends a block update, so clients receive the saved
 * slot data through getUpdatePacket and getUpdateTag. When the block is removed on the server,
 * drain empties every slot and each stack is dropped into the world at the block position.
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

/**
 * Stores wine bottles, one per slot.  The slot count comes from the block:
 * physical bottle blocks define their own capacity, everything else holds one.
 */
public final class WineStorageBlockEntity extends BlockEntity {
    /**
     * Each slot is either ItemStack.EMPTY or a count-1 copy made by set; the list length is
     * whatever capacityFrom returned for the block state.
     */
    private NonNullList<ItemStack> bottles;

    public WineStorageBlockEntity(BlockPos pos, BlockState state) {
        super(VineryRegistry.WINE_STORAGE_BLOCK_ENTITY, pos, state);
        this.bottles = NonNullList.withSize(capacityFrom(state), ItemStack.EMPTY);
    }

    public int capacity() {
        return bottles.size();
    }

    /**
     * Counts filled slots rather than the capacity; for example, with capacity 3 and slots
     * [bottle, empty, bottle] this returns 2.
     */
    public int size() {
        int count = 0;
        for (ItemStack bottle : bottles) {
            if (!bottle.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * An out-of-range slot yields EMPTY instead of throwing; an in-range slot returns the stored
     * stack instance itself.
     */
    public ItemStack get(int slot) {
        return slot >= 0 && slot < bottles.size() ? bottles.get(slot) : ItemStack.EMPTY;
    }

    public List<ItemStack> bottles() {
        // List.copyOf gives an unmodifiable snapshot of the slot list, but the stacks inside are
        // the same instances that are stored.
        return List.copyOf(bottles);
    }

    /**
     * Rejects a bad slot or an empty stack and returns false; otherwise it overwrites the slot
     * with a one-item copy, so the caller's stack keeps its count.
     */
    public boolean set(int slot, ItemStack bottle) {
        if (slot < 0 || slot >= bottles.size() || bottle.isEmpty()) {
            return false;
        }

        ItemStack one = bottle.copy();
        one.setCount(1);
        bottles.set(slot, one);
        setChanged();
        return true;
    }

    /**
     * Fills the lowest-index empty slot; returns false when every slot is full or when set rejects
     * the stack.
     */
    public boolean addFirstEmpty(ItemStack bottle) {
        for (int slot = 0; slot < bottles.size(); slot++) {
            if (bottles.get(slot).isEmpty()) {
                return set(slot, bottle);
            }
        }
        return false;
    }

    /**
     * Removes from the highest filled slot downward, so bottles come out in reverse order of
     * addFirstEmpty; returns EMPTY when nothing is stored.
     */
    public ItemStack removeLast() {
        for (int slot = bottles.size() - 1; slot >= 0; slot--) {
            if (!bottles.get(slot).isEmpty()) {
                ItemStack result = bottles.set(slot, ItemStack.EMPTY);
                setChanged();
                return result;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Yields Integer.MAX_VALUE when no stored stack is a WineBlockItem, including when storage is
     * empty.
     */
    public int smallestPlacedCapacity() {
        int smallest = Integer.MAX_VALUE;
        for (ItemStack bottle : bottles) {
            if (!bottle.isEmpty() && bottle.getItem() instanceof WineBlockItem wine) {
                smallest = Math.min(smallest, wine.placedCapacity());
            }
        }
        return smallest;
    }

    /**
     * Returns the removed non-empty stacks in slot order and calls setChanged only if at least one
     * was removed.
     */
    public List<ItemStack> drain() {
        List<ItemStack> result = new ArrayList<>();
        for (int slot = 0; slot < bottles.size(); slot++) {
            ItemStack stack = bottles.set(slot, ItemStack.EMPTY);
            if (!stack.isEmpty()) {
                result.add(stack);
            }
        }
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops are spawned only on the server, and drain clears the slots before the stacks are
        // popped.
        if (level != null && !level.isClientSide()) {
            for (ItemStack stack : drain()) {
                Block.popResource(level, pos, stack);
            }
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Rebuilds the list from the current block's capacity before loading, so slots absent from
        // the saved data stay empty.
        bottles = NonNullList.withSize(capacityFrom(getBlockState()), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, bottles);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        ContainerHelper.saveAllItems(output, bottles);
        super.saveAdditional(output);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // The client receives the same slot data that saveAdditional writes, and it is read back
        // through loadAdditional.
        return saveWithoutMetadata(provider);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Client-side changes skip the update; only the server pushes contents to clients.
        if (level != null && !level.isClientSide()) {
            BlockState state = getBlockState();
            // UPDATE_CLIENTS sends the new contents to clients. The state is passed as both old and new
            // because only block-entity data changed.
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    private static int capacityFrom(BlockState state) {
        // Any block that is not a PhysicalWineBottleBlock gets exactly one slot.
        return state.getBlock() instanceof PhysicalWineBottleBlock bottle ? bottle.capacity() : 1;
    }
}
