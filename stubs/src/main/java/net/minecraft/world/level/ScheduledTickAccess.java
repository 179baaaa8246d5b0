// Stand-in for Minecraft's ScheduledTickAccess (host program, not rebuilt): schedules a block's tick.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pos, Block block, int delay);
}
