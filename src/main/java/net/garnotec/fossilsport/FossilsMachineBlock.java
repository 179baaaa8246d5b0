/*
 * Base for blocks whose block entity serves a menu. The block is drawn from its model. An
 * empty-handed use on the server opens whatever MenuProvider the block entity at that spot is, and
 * the block entity does the rest.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shared base of the machine and feeder blocks: a block model, and a use that opens the menu of
 * the block entity, which does all the work on its server ticks.
 */
abstract class FossilsMachineBlock extends BaseEntityBlock {
    protected FossilsMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu. If the entity there is not a MenuProvider, nothing
        // opens, yet SUCCESS is still returned on both sides so the use counts as handled.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider machine) player.openMenu(machine);
        return InteractionResult.SUCCESS;
    }
}
