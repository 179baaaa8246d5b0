// Stand-in for Minecraft's BlockSource (host program, not rebuilt): the dispenser that is dispensing.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's record types the block entity as DispenserBlockEntity.
 */
public record BlockSource(ServerLevel level, BlockPos pos, BlockState state, BlockEntity blockEntity) {}
