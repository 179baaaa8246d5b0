/*
 * Joins FacingCatalogBlock's placement facing and menu opening to a FermentationBarrelBlockEntity.
 * It also gives the server a ticker that runs the entity's fermenting step each tick.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fermentation barrel, facing its placer. The block entity ferments on the server tick, and
 * using the block opens the barrel menu. It is also the winemaker's job site.
 */
public final class FermentationBarrelBlock extends FacingCatalogBlock implements EntityBlock {
    public FermentationBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FermentationBarrelBlockEntity(pos, state);
    }

    /**
     * Server only, and only for the barrel's own block entity type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker on the client means the barrel never ticks there. The type check
        // guarantees that the cast inside the lambda holds.
        return level.isClientSide() || type != VineryRegistry.FERMENTATION_BARREL_BLOCK_ENTITY ? null
                : (tickLevel, pos, tickState, entity) -> FermentationBarrelBlockEntity.serverTick(tickLevel, pos, tickState, (FermentationBarrelBlockEntity) entity);
    }
}
