/*
 * Fruit leaves whose picking drops a vanilla apple. Growth, picking and decay all come from
 * FruitLeavesBlock.
 */
package net.garnotec.vineryport;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Apple tree leaves; they bear apples.
 */
public final class AppleFruitLeavesBlock extends FruitLeavesBlock {
    public AppleFruitLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected Item fruit() {
        return Items.APPLE;
    }
}
