/*
 * Makes the apple press block. It creates an ApplePressBlockEntity for each press and gives the
 * game a ticker that runs ApplePressBlockEntity.serverTick on the server. The client gets no
 * ticker.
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
 * The apple press, facing its placer. Its block entity does the work on the server tick, and using
 * the block opens the press menu.
 */
public final class PressBlock extends FacingCatalogBlock implements EntityBlock {
    public PressBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One press entity per block, holding the press's own state.
        return new ApplePressBlockEntity(pos, state);
    }

    /**
     * Server only, and only for the press's own block entity type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker means no ticking at all. The cast in the lambda relies on the type check
        // against APPLE_PRESS_BLOCK_ENTITY.
        return level.isClientSide() || type != VineryRegistry.APPLE_PRESS_BLOCK_ENTITY ? null
                : (tickLevel, pos, tickState, entity) -> ApplePressBlockEntity.serverTick(tickLevel, pos, tickState, (ApplePressBlockEntity) entity);
    }
}
