// Stand-in for Minecraft's LevelAccessor (host program, not rebuilt): reads and writes blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean removeBlock(BlockPos pos, boolean movedByPiston);

    boolean destroyBlock(BlockPos pos, boolean dropBlock);

    long getGameTime();

    net.minecraft.util.RandomSource getRandom();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    net.minecraft.server.MinecraftServer getServer();

    /** Sounds are kept by a level; a world-generation region plays none. */
    default void playSound(net.minecraft.world.entity.Entity except, BlockPos pos, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {}
}
