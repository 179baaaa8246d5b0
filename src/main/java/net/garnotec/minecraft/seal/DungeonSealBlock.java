/*
 * A facing-aware seal block whose ACTIVE state drives a redstone signal and the light level set by
 * its registering properties. Clicks arriving through the block's own use methods or the
 * registered callback reach activate. activate resolves the anchor and, when the instances mod is
 * loaded, asks the bridge for a decision. It then toggles or switches on the state through
 * setActive and shows a translated overlay message. setActive and the removal hook both update
 * neighbours at the seal and below it, so the strong signal under it is re-read.
 */
package net.garnotec.minecraft.seal;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Seal block activated by interaction; emits a redstone signal while active.
 */
public class DungeonSealBlock extends Block {
	/**
	 * Read by the light lambdas in DungeonSeal and by getSignal.
	 */
	public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	/**
	 * Block.box takes sixteenths of a block: a base slab, a step, a narrower shaft from 3.3 to
	 * 13.3, and a cap reaching the top at 16.
	 */
	private static final VoxelShape BODY = Shapes.or(
			Block.box(2.45, 0, 2.45, 13.55, 1.8, 13.55),
			Block.box(3.45, 1.8, 3.45, 12.55, 3.3, 12.55),
			Block.box(4.5, 3.3, 4.5, 11.5, 13.3, 11.5),
			Block.box(3.45, 13.3, 3.45, 12.55, 16, 12.55));

	/**
	 * Each facing adds two plates on one side of the shaft; for NORTH they span z 3.96–4.5 and
	 * 2.8–4.5, in front of the shaft's z=4.5 face, and the other three mirror these across the
	 * axes.
	 */
	private static final VoxelShape NORTH = Shapes.or(BODY,
			Block.box(5.15, 4, 3.96, 10.85, 9.4, 4.5),
			Block.box(5.25, 10.05, 2.8, 10.75, 12.8, 4.5));
	private static final VoxelShape SOUTH = Shapes.or(BODY,
			Block.box(5.15, 4, 11.5, 10.85, 9.4, 12.04),
			Block.box(5.25, 10.05, 11.5, 10.75, 12.8, 13.2));
	private static final VoxelShape WEST = Shapes.or(BODY,
			Block.box(3.96, 4, 5.15, 4.5, 9.4, 10.85),
			Block.box(2.8, 10.05, 5.25, 4.5, 12.8, 10.75));
	private static final VoxelShape EAST = Shapes.or(BODY,
			Block.box(11.5, 4, 5.15, 12.04, 9.4, 10.85),
			Block.box(11.5, 10.05, 5.25, 13.2, 12.8, 10.75));

	public DungeonSealBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Both properties must be declared in createBlockStateDefinition before setValue can use
		// them; a new seal starts inactive and facing north.
		registerDefaultState(stateDefinition.any()
				.setValue(ACTIVE, false)
				.setValue(FACING, Direction.NORTH));
	}

	@Override
	protected void createBlockStateDefinition(
			net.minecraft.world.level.block.state.StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(ACTIVE, FACING);
	}

	@Override
	public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
		// The front turns toward the placer: a player looking east places a seal facing west.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, net.minecraft.world.level.block.Mirror mirror) {
		// The mirror is turned into a rotation derived from the current facing, so only FACING
		// changes.
		return rotate(state, mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return switch (state.getValue(FACING)) {
			case NORTH -> NORTH;
			case SOUTH -> SOUTH;
			case WEST -> WEST;
			case EAST -> EAST;
			// HORIZONTAL_FACING holds only the four horizontal values, so this branch throws only
			// on a state outside them.
			default -> throw new IllegalStateException("Non-horizontal pedestal facing");
		};
	}

	@Override
	protected InteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
			Player player, InteractionHand hand, BlockHitResult hit) {
		// Item use is handled by the UseBlockCallback; this fallback keeps the block usable
		// when no handler intercepts first.
		return activate(level, pos, player);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
			Player player, BlockHitResult hit) {
		return activate(level, pos, player);
	}

	/** The position that identifies the seal. A single block is its own anchor. */
	public BlockPos anchor(BlockState state, BlockPos pos) {
		return pos;
	}

	/** Set the seal's active state, notify neighbours and play a click. */
	protected void setActive(Level level, BlockPos pos, boolean active) {
		// The current state is read at pos so FACING is kept and only ACTIVE changes.
		level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(ACTIVE, active));
		// The redstone signal follows the active state.
		level.updateNeighborsAt(pos, this);
		// The block below is strongly powered, so it must be updated for its own neighbours to see
		// the change.
		level.updateNeighborsAt(pos.below(), this);
		// A null player sends the click to every nearby listener, including the one who triggered
		// it.
		level.playSound(null, pos, active ? SoundEvents.STONE_BUTTON_CLICK_ON
				: SoundEvents.STONE_BUTTON_CLICK_OFF, SoundSource.BLOCKS, 0.6F, 0.75F);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Full strength 15 on every side while active, 0 otherwise.
		return state.getValue(ACTIVE) ? 15 : 0;
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// Strong power only into the block underneath.
		return direction == Direction.UP ? getSignal(state, level, pos, direction) : 0;
	}

	@Override
	protected void affectNeighborsAfterRemoval(BlockState state, net.minecraft.server.level.ServerLevel level,
			BlockPos pos, boolean moved) {
		// Removing a lit seal must cut its signal.
		if (state.getValue(ACTIVE)) {
			level.updateNeighborsAt(pos, this);
			level.updateNeighborsAt(pos.below(), this);
		}
		super.affectNeighborsAfterRemoval(state, level, pos, moved);
	}

	public InteractionResult activate(Level level, BlockPos pos, Player player) {
		if (!(player instanceof ServerPlayer serverPlayer)) {
			// Non-server players get SUCCESS with no change, so only the server side alters the
			// block.
			return InteractionResult.SUCCESS;
		}
		if (player.isSpectator()) {
			// Spectators are answered with SUCCESS but change nothing and get no message.
			return InteractionResult.SUCCESS;
		}

		// The anchor replaces pos before any lookup; every later read, write and bridge call uses
		// it.
		pos = anchor(level.getBlockState(pos), pos);
		// Without the instances mod every seal is unbound.
		var result = FabricLoader.getInstance().isModLoaded("garnotec_instances")
				? PlatformSealBridge.activate(serverPlayer, pos)
				: SealDecision.Result.UNBOUND;
		// A toggle happens when the mod is absent, which forces UNBOUND, or when the bridge
		// returns UNBOUND for a position that is no objective. An UNBOUND objective falls through
		// to the message with no state change. The mod check short-circuits before isObjective.
		if (result == SealDecision.Result.UNBOUND && (!FabricLoader.getInstance().isModLoaded("garnotec_instances")
				|| !PlatformSealBridge.isObjective(level, pos))) {
			// Unbound seals that are no objective simply toggle.
			setActive(level, pos, !level.getBlockState(pos).getValue(ACTIVE));
			return InteractionResult.SUCCESS;
		}
		// ACTIVATE and ALREADY_ACTIVE only ever switch the seal on, never off; LOCKED and DENIED
		// leave the state as it is.
		if (result == SealDecision.Result.ACTIVATE || result == SealDecision.Result.ALREADY_ACTIVE) {
			if (!level.getBlockState(pos).getValue(ACTIVE)) {
				setActive(level, pos, true);
			}
		}
		// A switch expression without default compiles only if it covers every Result constant;
		// each constant maps to its own message key.
		var feedback = switch (result) {
			case ACTIVATE -> "message.garnotec_dungeon_seal.activated";
			case ALREADY_ACTIVE -> "message.garnotec_dungeon_seal.already_active";
			case LOCKED -> "message.garnotec_dungeon_seal.locked";
			case DENIED -> "message.garnotec_dungeon_seal.denied";
			case UNBOUND -> "message.garnotec_dungeon_seal.unbound";
		};
		// Shown for every bridge decision except a toggle, which has already returned.
		serverPlayer.sendOverlayMessage(Component.translatable(feedback));

		return InteractionResult.SUCCESS;
	}
}
