/*
 * Gives the prehistoric trees leaves that behave as vanilla tinted leaves do, with a 0.01 chance
 * per display tick of a falling-leaf particle.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Leaves of the prehistoric trees; they decay and drop their leaves like oak leaves. */
public final class FossilLeavesBlock extends TintedParticleLeavesBlock {
    public FossilLeavesBlock(BlockBehaviour.Properties properties) {
        super(0.01F, properties);
    }
}
