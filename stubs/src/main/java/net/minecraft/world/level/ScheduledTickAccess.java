// Stand-in for Minecraft's ScheduledTickAccess (host program, not rebuilt): schedules a block's or a fluid's tick.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pos, Block block, int delay);

    /**
     * Does nothing in this stub; Minecraft schedules the fluid's tick.
     */
    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}
}
