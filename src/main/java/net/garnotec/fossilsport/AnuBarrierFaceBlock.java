/*
 * A block forming one cell of a raised barrier wall. Its outline is always the thin plane along
 * its facing axis. The collision shape is that same plane only when a player is the entity asking,
 * and empty for everything else. The origin block reuses the static plane helpers for its own
 * shapes.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One block of a raised Anu barrier wall. It is a thin vertical plane across the block centre
 * that stops players only; Anu and his servants pass through.
 */
public class AnuBarrierFaceBlock extends Block {
    /**
     * This is the same property object that AnuBlock uses, so facing values read the same on faces
     * and on the origin.
     */
    public static final EnumProperty<Direction> FACING = AnuBlock.FACING;
    /** The planes declared by AnuBarrierPresentationState: 6 to 10 pixels deep on the facing axis. */
    static final VoxelShape PLANE_Z = box(0, 0, 6, 16, 16, 10);
    /**
     * Used when the facing lies on the X axis, which makes the plane 6 to 10 pixels deep in X.
     */
    static final VoxelShape PLANE_X = box(6, 0, 0, 10, 16, 16);

    public AnuBarrierFaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline does not depend on who is looking, so the block can always be targeted,
        // whether or not it blocks that entity.
        return plane(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return playerPlane(state, context);
    }

    static VoxelShape plane(BlockState state) {
        // For example, a face facing east or west gets PLANE_X, and one facing north or south gets
        // PLANE_Z.
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? PLANE_X : PLANE_Z;
    }

    static VoxelShape playerPlane(BlockState state, CollisionContext context) {
        // Only a collision check made for an entity that is a Player gets the plane. Other
        // entities, and contexts with no entity, get an empty shape and pass through.
        return context instanceof EntityCollisionContext entity && entity.getEntity() instanceof Player
                ? plane(state) : Shapes.empty();
    }
}
