/*
 * Fruit leaves whose picking drops the item VineryRegistry.catalogItem returns for "cherry". The
 * lookup runs on each pick.
 */
package net.garnotec.vineryport;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Dark cherry leaves; they bear cherries.
 */
public final class CherryFruitLeavesBlock extends FruitLeavesBlock {
    public CherryFruitLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected Item fruit() {
        return VineryRegistry.catalogItem("cherry");
    }
}
