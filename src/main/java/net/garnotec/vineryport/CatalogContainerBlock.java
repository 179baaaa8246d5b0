/*
 * A facing, openable storage block whose slot count is fixed per block instance and read through
 * capacity(). Each placement creates a CatalogContainerBlockEntity.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Storage furniture (barrel, cabinet, drawer, storage pot) with capacity() slots. Using it opens a
 * chest menu, and its block entity sets OPEN while the menu is open.
 */
public final class CatalogContainerBlock extends OpenableFacingCatalogBlock implements EntityBlock {
    /**
     * Set once in the constructor. The value's range is not checked here.
     */
    private final int capacity;

    public CatalogContainerBlock(BlockBehaviour.Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CatalogContainerBlockEntity(pos, state);
    }
}
