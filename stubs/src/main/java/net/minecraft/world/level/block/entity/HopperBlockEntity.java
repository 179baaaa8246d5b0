// Stand-in for Minecraft's HopperBlockEntity (host program, not rebuilt): only a hopper's moves into and out of the
// container beside it, through that container's faces; no hopper block, cooldown or ticking.
package net.minecraft.world.level.block.entity;

import java.util.stream.IntStream;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

public final class HopperBlockEntity {
    private HopperBlockEntity() {}

    /** Puts what it can of the stack into the destination through its face (null for any slot); answers what is left. */
    public static ItemStack addItem(Container source, Container destination, ItemStack stack, Direction face) {
        for (int slot : slots(destination, face)) {
            if (stack.isEmpty()) break;
            if (!destination.canPlaceItem(slot, stack) || destination instanceof WorldlyContainer sided && face != null && !sided.canPlaceItemThroughFace(slot, stack, face)) continue;
            ItemStack current = destination.getItem(slot);
            if (current.isEmpty()) destination.setItem(slot, stack.split(destination.getMaxStackSize(stack)));
            else if (ItemStack.isSameItemSameComponents(current, stack)) {
                int moved = Math.min(stack.getCount(), destination.getMaxStackSize(current) - current.getCount());
                current.grow(moved);
                stack.shrink(moved);
            }
            // Runs for every slot looked at, even when nothing moved into it, unlike Minecraft,
            // which marks the destination changed only after an item has gone in.
            destination.setChanged();
        }
        return stack;
    }

    /** A hopper under the container takes one item from the first slot the container gives through its bottom face. */
    public static boolean suckInItems(Container hopper, Container above) {
        for (int slot : slots(above, Direction.DOWN)) {
            ItemStack stack = above.getItem(slot);
            if (stack.isEmpty() || above instanceof WorldlyContainer sided && !sided.canTakeItemThroughFace(slot, stack, Direction.DOWN)) continue;
            ItemStack original = stack.copy();
            if (addItem(above, hopper, above.removeItem(slot, 1), null).isEmpty()) return true;
            above.setItem(slot, original);
        }
        return false;
    }

    private static int[] slots(Container container, Direction face) {
        return container instanceof WorldlyContainer sided && face != null ? sided.getSlotsForFace(face) : IntStream.range(0, container.getContainerSize()).toArray();
    }
}
