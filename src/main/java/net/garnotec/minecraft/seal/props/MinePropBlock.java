/*
 * Catalogue-driven prop block with a horizontal FACING, shaped and supported according to a
 * MinePropCatalog.Definition. The constructor turns the definition's box lists into one outline
 * shape and one collision shape per facing, and the shape methods look them up by FACING.
 * Placement picks a facing and then applies the same canSurvive rule that updateShape reapplies on
 * every neighbour change, which turns an unsupported prop into air.
 */
package net.garnotec.minecraft.seal.props;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MinePropBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	/**
	 * Support values other than wall and hanging, such as floor and structural, leave both flags
	 * false and use floor support.
	 */
	private final boolean wall;
	private final boolean hanging;
	private final EnumMap<Direction, VoxelShape> outlines;
	private final EnumMap<Direction, VoxelShape> collisions;

	public MinePropBlock(Properties properties, MinePropCatalog.Definition definition) {
		super(properties);
		this.wall = definition.support().equals("wall");
		this.hanging = definition.support().equals("hanging");
		this.outlines = shapes(definition.outline());
		this.collisions = shapes(definition.collision());
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	private static EnumMap<Direction, VoxelShape> shapes(List<MinePropCatalog.Box> boxes) {
		EnumMap<Direction, VoxelShape> result = new EnumMap<>(Direction.class);
		// Boxes are given for NORTH and are rotated clockwise once after each facing, so EAST,
		// SOUTH and WEST get one, two and three quarter turns.
		for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
			VoxelShape shape = Shapes.empty();
			for (MinePropCatalog.Box b : boxes) {
				shape = Shapes.or(shape, box(b.x0(), b.y0(), b.z0(), b.x1(), b.y1(), b.z1()));
			}
			boxes = boxes.stream().map(MinePropCatalog.Box::clockwise).toList();
			result.put(facing, shape.optimize());
		}
		return result;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Props that are not wall props face back toward the placing player.
		Direction facing = context.getHorizontalDirection().getOpposite();
		if (wall) {
			// Wall props take the clicked face as FACING, so the supporting block lies behind
			// them; a top or bottom face refuses placement.
			facing = context.getClickedFace();
			if (facing.getAxis().isVertical()) return null;
		}
		BlockState state = defaultBlockState().setValue(FACING, facing);
		// Returning null cancels placement when the chosen facing has no support.
		return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// A hanging prop survives under a vertical iron chain or a sturdy bottom face; failing
		// those, it falls through to the floor test below.
		if (hanging) {
			BlockState above = level.getBlockState(pos.above());
			if (above.is(Blocks.IRON_CHAIN) && above.getValue(BlockStateProperties.AXIS) == Direction.Axis.Y
					|| above.isFaceSturdy(level, pos.above(), Direction.DOWN)) return true;
		}
		// Wall props need a sturdy face toward them on the block opposite FACING; all others need
		// a sturdy top face on the block below.
		Direction support = wall ? state.getValue(FACING).getOpposite() : Direction.DOWN;
		BlockPos base = pos.relative(support);
		return level.getBlockState(base).isFaceSturdy(level, base, support.getOpposite());
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
			Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
		// This runs for a change on any side, not just the supporting one.
		return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return outlines.get(state.getValue(FACING));
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return collisions.get(state.getValue(FACING));
	}

	@Override
	protected boolean isPathfindable(BlockState state, PathComputationType type) {
		// Never pathfindable for water, and otherwise only when the facing's collision shape is
		// empty.
		return type != PathComputationType.WATER && collisions.get(state.getValue(FACING)).isEmpty();
	}

	@Override
	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	protected BlockState mirror(BlockState state, Mirror mirror) {
		// Mirroring is expressed as the rotation that the mirror applies to the current facing.
		return rotate(state, mirror.getRotation(state.getValue(FACING)));
	}
}
