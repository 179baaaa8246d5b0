// Stand-in for Minecraft's HangingSignBlockEntity (host program, not rebuilt): the texts of a hanging sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HangingSignBlockEntity extends SignBlockEntity {
    public HangingSignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.HANGING_SIGN, pos, state); }
}
