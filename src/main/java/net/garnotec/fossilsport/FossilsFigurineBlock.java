/*
 * Defines a decorative figurine block that faces horizontally. Each instance fixes its shape and
 * texture path at construction from its figure and variant names. The constructor validates those
 * names through properties(), which has to be static because its result feeds the super call
 * before any field exists. It then picks one of three shared shapes. Placement turns the block
 * toward the player, and getTexture exposes the texture identifier.
 */
package net.garnotec.fossilsport;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FossilsFigurineBlock extends HorizontalDirectionalBlock {
	/**
	 * Allowed figure and variant names. An id not built as figurine_<figure>_<variant> from these
	 * is rejected.
	 */
	private static final Set<String> FIGURES = Set.of("anu", "enderman", "piglin", "skeleton", "steve", "zombie"), VARIANTS = Set.of("destroyed", "pristine", "restored");
	/**
	 * Boxes are in pixel units, 16 to a block. All share the same 11-wide footprint and differ
	 * only in height (21, 18 or 14), so TALL rises above one block.
	 */
	private static final VoxelShape TALL = box(2.5D, 0D, 2.5D, 13.5D, 21D, 13.5D), NORMAL = box(2.5D, 0D, 2.5D, 13.5D, 18D, 13.5D), DAMAGED = box(2.5D, 0D, 2.5D, 13.5D, 14D, 13.5D);
	private final VoxelShape shape;
	private final Identifier texture;

	public FossilsFigurineBlock(String id, String figure, String variant) {
		super(properties(id, figure, variant));
		// anu and enderman are tall in every variant, and only a destroyed skeleton or zombie is
		// short. For example, figure steve with variant destroyed gets NORMAL.
		shape = figure.equals("anu") || figure.equals("enderman") ? TALL : variant.equals("destroyed") && (figure.equals("skeleton") || figure.equals("zombie")) ? DAMAGED : NORMAL;
		texture = Identifier.fromNamespaceAndPath("fossil", "textures/block/figurines/" + id + ".png");
		// The state definition is built during the super call, so FACING already exists when the
		// default state is set here.
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	private static Properties properties(String id, String figure, String variant) {
		// Throws on an unknown name and on an id that doesn't match its names, e.g. id
		// figurine_steve_pristine with figure zombie.
		if (!FIGURES.contains(figure) || !VARIANTS.contains(variant) || !id.equals("figurine_" + figure + "_" + variant)) throw new IllegalArgumentException("Unknown Fossils figurine: " + id);
		// POPPED makes a pushing piston break the figurine instead of moving it.
		return Properties.of().pushReaction(PushReaction.POPPED).sound(SoundType.STONE).setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("fossil", id)));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Uses the opposite of the placer's horizontal look direction, so the figurine faces the
		// player who places it.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return shape;
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType type) {
		// Mob pathfinding treats the figurine as impassable for every path type.
		return false;
	}

	public Identifier getTexture() {
		return texture;
	}
}
