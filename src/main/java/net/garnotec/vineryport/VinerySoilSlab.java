/*
 * Provides a slab block whose Kind (DIRT, COARSE, GRASS or PATH) selects its behaviour, plus a
 * SNOWY state that follows whether snow lies above. Kinds turn into one another by swapping in
 * another slab block looked up by name while keeping the shared properties. A shovel turns dirt
 * and grass slabs into path slabs. A path slab covered by a solid block other than a fence gate
 * reverts to dirt, and a grass slab that can no longer grow reverts to dirt on a random tick.
 * Grass slabs also spread to nearby dirt blocks and dirt slabs, and they pass bonemeal on to the
 * vanilla grass block.
 */
package net.garnotec.vineryport;

import net.garnotec.vineryport.mixin.GrassSurvivalAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VinerySoilSlab extends SlabBlock implements BonemealableBlock {
	public enum Kind {
		DIRT,
		COARSE,
		GRASS,
		PATH
	}

	/**
	 * Reuses the vanilla snowy property. It is recomputed from the block above on placement and on
	 * every neighbour update.
	 */
	public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;
	private final Kind kind;

	public VinerySoilSlab(BlockBehaviour.Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
		// New slabs start as not snowy.
		registerDefaultState(defaultBlockState().setValue(SNOWY, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(SNOWY);
	}

	public boolean grass() {
		return kind == Kind.GRASS;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		if (kind != Kind.PATH) {
			return super.getShape(state, level, pos, context);
		}
		// Path slabs are one pixel shorter than their full-height counterparts: bottom 0 to 7, top
		// 8 to 15, double 0 to 15, out of 16.
		return switch (state.getValue(TYPE)) {
			case BOTTOM -> Block.box(0, 0, 0, 16, 7, 16);
			case TOP -> Block.box(0, 8, 0, 16, 15, 16);
			case DOUBLE -> Block.box(0, 0, 0, 16, 15, 16);
		};
	}

	private static BlockState converted(String name, BlockState state) {
		// withPropertiesOf copies the properties both blocks share, such as slab type and
		// waterlogging. For example, a double grass slab becomes a double dirt slab.
		return VineryRegistry.catalogBlock(name).withPropertiesOf(state);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		if (state == null) {
			return null;
		}
		// A path slab placed under a solid block becomes a dirt slab at once. This path returns
		// before the snow check, so it keeps the placement state's SNOWY value.
		if (kind == Kind.PATH && !pathSurvives(context.getLevel(), context.getClickedPos())) {
			return converted("dirt_slab", state);
		}
		return state.setValue(SNOWY, context.getLevel().getBlockState(context.getClickedPos().above()).is(BlockTags.SNOW));
	}

	// A path slab turns back into dirt when covered by a solid block other than a fence gate
	private static boolean pathSurvives(LevelReader level, BlockPos pos) {
		BlockState above = level.getBlockState(pos.above());
		return !above.isSolid() || above.getBlock() instanceof FenceGateBlock;
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbor, BlockState adjacent, RandomSource random) {
		if (kind == Kind.PATH && !pathSurvives(level, pos)) {
			// The conversion waits for a scheduled tick one game tick later. tick checks again
			// because the block above may have changed by then.
			ticks.scheduleTick(pos, this, 1);
		}
		// SNOWY is refreshed on a neighbour update from any direction, before SlabBlock's own
		// update handling runs.
		return super.updateShape(state.setValue(SNOWY, level.getBlockState(pos.above()).is(BlockTags.SNOW)), level, ticks, pos, direction, neighbor, adjacent, random);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (kind == Kind.PATH && !pathSurvives(level, pos)) {
			// pushEntitiesUp lifts entities out of the space that the taller dirt shape now fills.
			level.setBlockAndUpdate(pos, pushEntitiesUp(state, converted("dirt_slab", state), level, pos));
		}
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only dirt and grass slabs can be flattened. Every other case passes the click on as if
		// the hand were empty.
		if (kind == Kind.PATH || kind == Kind.COARSE || !stack.is(ItemTags.SHOVELS)) {
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		}
		// The block change, sound and tool damage happen only on the server. The client just
		// reports SUCCESS.
		if (!level.isClientSide()) {
			level.setBlock(pos, converted("dirt_path_slab", state), Block.UPDATE_ALL);
			level.playSound(null, pos, SoundEvents.SHOVEL_FLATTEN.value(), SoundSource.BLOCKS, 1.0F, 1.0F);
			if (!player.isCreative()) {
				// Tool damage is charged to the slot of the hand that was used, and creative
				// players take none.
				stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
			}
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Decides whether grass can live at pos. A waterlogged state never can, and a single snow
	 * layer above always allows it. A full fluid amount of 8 above blocks it, while a top slab or
	 * upside-down stair above allows it. Every other case goes to
	 * GrassSurvivalAccessor.vinery$canBeGrass, evaluated with a default grass block state.
	 */
	public static boolean canGrow(BlockState state, LevelReader level, BlockPos pos) {
		if (state.hasProperty(WATERLOGGED) && state.getValue(WATERLOGGED)) {
			return false;
		}
		BlockState above = level.getBlockState(pos.above());
		if (above.is(Blocks.SNOW) && above.getValue(SnowLayerBlock.LAYERS) == 1) {
			return true;
		}
		if (above.getFluidState().getAmount() == 8) {
			return false;
		}
		if (above.getBlock() instanceof SlabBlock && above.getValue(TYPE) == SlabType.TOP) {
			return true;
		}
		if (above.getBlock() instanceof StairBlock && above.getValue(StairBlock.HALF) == Half.TOP) {
			return true;
		}
		return GrassSurvivalAccessor.vinery$canBeGrass(Blocks.GRASS_BLOCK.defaultBlockState(), level, pos);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Random ticks only do work for GRASS slabs.
		if (kind != Kind.GRASS) {
			return;
		}
		// When grass can no longer grow here, the slab becomes a dirt slab in place and keeps its
		// slab properties.
		if (!canGrow(state, level, pos)) {
			// UPDATE_CLIENTS sends the change to clients without a neighbour update.
			level.setBlock(pos, converted("dirt_slab", state), Block.UPDATE_CLIENTS);
			return;
		}
		// Spreading needs a light level of 9 or more just above, and then four random targets are
		// tried.
		if (level.getMaxLocalRawBrightness(pos.above()) >= 9) {
			for (int n = 0; n < 4; n++) {
				// Offsets span -1 to 1 on x and z and -3 to 1 on y. For example, nextInt(5)
				// returning 0 targets the block three below.
				trySpread(level, pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1));
			}
		}
	}

	/**
	 * Turns a full dirt block into a grass block, or a dirt slab into a grass slab with its slab
	 * properties kept. It does this only if the result could grow there and no water is directly
	 * above. Any other block is left alone.
	 */
	public static void trySpread(ServerLevel level, BlockPos pos) {
		BlockState old = level.getBlockState(pos);
		BlockState next;
		if (old.is(Blocks.DIRT)) {
			next = Blocks.GRASS_BLOCK.defaultBlockState();
		} else if (old.is(VineryRegistry.catalogBlock("dirt_slab"))) {
			next = converted("grass_slab", old);
		} else {
			return;
		}
		if (canGrow(next, level, pos) && !level.getFluidState(pos.above()).is(FluidTags.WATER)) {
			// Both possible results have SNOWY. Here it is set only for a snow layer above, not
			// for the whole snow tag.
			level.setBlockAndUpdate(pos, next.setValue(SNOWY, level.getBlockState(pos.above()).is(Blocks.SNOW)));
		}
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
		// Bonemeal works only on a top or double grass slab with air directly above.
		return grass() && state.getValue(TYPE) != SlabType.BOTTOM && level.getBlockState(pos.above()).isAir();
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
		return true;
	}

	/**
	 * Hands the bonemeal action to the vanilla grass block, along with this slab's position and
	 * state.
	 */
	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
		((GrassBlock) Blocks.GRASS_BLOCK).performBonemeal(level, random, pos, state, source);
	}
}
