/*
 * A prop block that acts as a momentary redstone source: each use advances a four-step turn
 * counter and powers the block for a fixed pulse. turn sets TURN and POWERED together and
 * schedules a tick, and tick clears POWERED. Both steps, and removal while powered, update this
 * block and the one behind it so that neighbours re-read the signal. While POWERED is set, further
 * turns are ignored.
 */
package net.garnotec.minecraft.seal.props;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

public final class HandwheelBlock extends MinePropBlock {
	/**
	 * TURN is advanced on every turn but is not read by the signal logic here.
	 */
	public static final IntegerProperty TURN = IntegerProperty.create("turn", 0, 3);
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	/**
	 * Pulse length in game ticks, half a second at the normal 20 ticks per second.
	 */
	public static final int PULSE_TICKS = 10;

	public HandwheelBlock(Properties properties, MinePropCatalog.Definition def) {
		super(properties, def);
		registerDefaultState(defaultBlockState().setValue(TURN, 0).setValue(POWERED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(TURN, POWERED);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Spectators and players who may not build get FAIL; the client reports SUCCESS without
		// changing state, and the server does the turn.
		if (player.isSpectator() || !player.mayBuild()) return InteractionResult.FAIL;
		if (!level.isClientSide()) turn(state, level, pos, player);
		return InteractionResult.SUCCESS;
	}

	public void turn(BlockState state, Level level, BlockPos pos, Player player) {
		// Ignoring powered states means a turn cannot restart or extend a running pulse.
		if (level.isClientSide() || state.getValue(POWERED)) return;
		// TURN wraps with modulo 4, so 3 becomes 0.
		level.setBlockAndUpdate(pos, state
				.setValue(TURN, (state.getValue(TURN) + 1) % 4)
				.setValue(POWERED, true));
		notifyNeighbors(state, level, pos);
		level.scheduleTick(pos, this, PULSE_TICKS);
		level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS);
		level.gameEvent(player, GameEvent.BLOCK_ACTIVATE, pos);
	}

	/**
	 * Only FACING is read from state, so the pre-update state passed in from turn yields the same
	 * positions.
	 */
	private void notifyNeighbors(BlockState state, Level level, BlockPos pos) {
		level.updateNeighborsAt(pos, this, null);
		level.updateNeighborsAt(pos.relative(state.getValue(FACING).getOpposite()), this, null);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (state.getValue(POWERED)) {
			level.setBlockAndUpdate(pos, state.setValue(POWERED, false));
			notifyNeighbors(state, level, pos);
			level.gameEvent(null, GameEvent.BLOCK_DEACTIVATE, pos);
		}
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.getValue(POWERED) ? 15 : 0;
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Strong power is given only when the query direction equals FACING, whereas the weak
		// signal is 15 on every side.
		return state.getValue(POWERED) && direction == state.getValue(FACING) ? 15 : 0;
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
		// Only a powered block updates its neighbours on removal, so that they drop the 15 signal.
		if (state.getValue(POWERED)) notifyNeighbors(state, level, pos);
	}
}
