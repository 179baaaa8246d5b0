/*
 * Base for catalog blocks that store only FACING. FACING is set at placement opposite the player's
 * look, so the front faces the placer. An empty-hand use opens the block entity's menu when that
 * entity is a MenuProvider and otherwise passes. Subclasses that add state properties must extend
 * createBlockStateDefinition.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block that turns its front to the player who places it. When its block entity has a menu, using
 * the block opens it; items in hand fall through to here too, so any click does.
 */
public class FacingCatalogBlock extends HorizontalDirectionalBlock {
    public FacingCatalogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default. Placement always sets FACING from the player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With no block entity, or one without a menu, the use passes, so plain facing blocks do
        // nothing.
        if (!(level.getBlockEntity(pos) instanceof MenuProvider menu)) return InteractionResult.PASS;
        // Only the server opens the menu, though both sides return SUCCESS.
        if (!level.isClientSide()) player.openMenu(menu);
        return InteractionResult.SUCCESS;
    }
}
