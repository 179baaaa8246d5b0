/*
 * Adds nothing to Block; every behaviour comes from the Properties passed in at construction.
 */
package net.garnotec.minecraft.seal;

import net.minecraft.world.level.block.Block;

/**
 * The foreman's fire. Its behaviour comes from the properties it is given, a full copy of soul fire's: its light,
 * its sounds and its lack of collision.
 */
public class ForemanFireBlock extends Block {
	public ForemanFireBlock(Properties properties) {
		super(properties);
	}
}
