// Stand-in for Minecraft's Containers (host program, not rebuilt): drops a container's items into the level.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(slot));
    }

    /** Drops the stack as one item entity in the block at the position. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) return;
        // One motionless entity at the block centre; Minecraft scatters the stack as random small
        // piles.
        level.addFreshEntity(new ItemEntity(level, Math.floor(x) + 0.5, Math.floor(y) + 0.5, Math.floor(z) + 0.5, stack.split(stack.getCount())));
    }
}
