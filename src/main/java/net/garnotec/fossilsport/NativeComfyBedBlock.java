/*
 * Declares a bed block that adds no behaviour of its own to AbstractBedBlock; its constructor only
 * hands the block properties to the superclass.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A bed whose sleeper wakes rested: the comfy effect and the client sleep-time rule are applied by
 * mixin/ComfyBedWakeMixin, which recognises this class.
 */
public final class NativeComfyBedBlock extends AbstractBedBlock {
    public NativeComfyBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
