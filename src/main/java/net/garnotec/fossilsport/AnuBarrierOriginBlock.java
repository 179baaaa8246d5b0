/*
 * Declares the block at the bottom centre of a barrier wall. It has the same plane outline as a
 * face, but it only collides with players while its AnuBarrierBlockEntity reports the wall as
 * raised. Its ticker runs on both sides, so the entity's transition timer advances everywhere.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The centre bottom block of an Anu barrier wall. Its block entity raises and drops the wall of
 * face blocks across the plane perpendicular to FACING.
 */
public class AnuBarrierOriginBlock extends AnuBlock {
    public AnuBarrierOriginBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline is the same plane that a face block uses, based on this block's FACING.
        return AnuBarrierFaceBlock.plane(state);
    }

    /** Players are held back only while the wall is up. */
    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // If the block entity is missing or has another type, the origin never collides. While
        // raised, collision still applies only to players.
        return level.getBlockEntity(pos) instanceof AnuBarrierBlockEntity barrier && barrier.raised()
                ? AnuBarrierFaceBlock.playerPlane(state, context) : Shapes.empty();
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new origin starts with a wall that is DOWN, radius 2 and height 3, until a structure
        // or saved data sets other values.
        return new AnuBarrierBlockEntity(pos, state);
    }

    /**
     * createTickerHelper gives null for any block entity type other than ANU_BARRIER_ENTITY.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides tick: the server drives the states, the client animates the timer between
        // updates.
        return createTickerHelper(type, FossilsAnu.ANU_BARRIER_ENTITY, AnuBarrierBlockEntity::tick);
    }
}
