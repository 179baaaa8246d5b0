/*
 * Adds a chain-link fence that reuses the iron bars block whole, including its shapes and how it
 * links to neighbours.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A fence of hanging chain links that joins its neighbours as iron bars do. */
public final class FossilsChainFenceBlock extends IronBarsBlock {
    public FossilsChainFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
