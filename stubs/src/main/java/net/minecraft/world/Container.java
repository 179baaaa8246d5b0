// Stand-in for Minecraft's Container (host program, not rebuilt): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Iterable<ItemStack> {
    int getContainerSize();
    boolean isEmpty();
    ItemStack getItem(int slot);
    ItemStack removeItem(int slot, int count);
    ItemStack removeItemNoUpdate(int slot);
    void setItem(int slot, ItemStack stack);
    void clearContent();

    /** The slots' stacks in slot order. */
    @Override
    default java.util.Iterator<ItemStack> iterator() {
        return java.util.stream.IntStream.range(0, getContainerSize()).mapToObj(this::getItem).iterator();
    }

    /**
     * Does nothing and always answers true here; in Minecraft both setChanged and stillValid are
     * abstract in Container, left to each implementation.
     */
    default void setChanged() {}
    default boolean stillValid(Player player) { return true; }
    default int getMaxStackSize() { return 99; }
    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
    default boolean canTakeItem(Container target, int slot, ItemStack stack) { return true; }
    default void startOpen(ContainerUser user) {}
    default void stopOpen(ContainerUser user) {}

    default int countItem(net.minecraft.world.item.Item item) {
        int count = 0;
        for (int slot = 0; slot < getContainerSize(); slot++) if (getItem(slot).is(item)) count += getItem(slot).getCount();
        return count;
    }

    /** A block entity's container stays usable while it is in its level and the player is within reach. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        var level = blockEntity.getLevel();
        var pos = blockEntity.getBlockPos();
        return level != null && level.getBlockEntity(pos) == blockEntity && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
