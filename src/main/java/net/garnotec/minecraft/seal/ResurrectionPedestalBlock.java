/*
 * A block with two boolean state properties, DungeonSealBlock's ACTIVE and its own CONSUMED, both
 * false in the default state, so a newly placed pedestal is unlit.
 */
package net.garnotec.minecraft.seal;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Pedestal that is lit only while active and not yet consumed. Its state carries the seals' ACTIVE property, which
 * its light level reads with CONSUMED.
 */
public class ResurrectionPedestalBlock extends Block {
	/**
	 * Serialized as "consumed" in block states.
	 */
	public static final BooleanProperty CONSUMED = BooleanProperty.create("consumed");

	public ResurrectionPedestalBlock(Properties properties) {
		super(properties);
		// The properties must already be in the state definition, which the Block constructor
		// builds through createBlockStateDefinition; setValue throws for a property the block
		// lacks.
		registerDefaultState(stateDefinition.any()
				.setValue(DungeonSealBlock.ACTIVE, false)
				.setValue(CONSUMED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Both properties are registered here, so each pedestal has four states; removing either
		// one would make the setValue calls in the constructor fail.
		builder.add(DungeonSealBlock.ACTIVE, CONSUMED);
	}
}
