/*
 * Moves an arena wall through the DOWN, RISING, RAISED and FALLING cycle. activate and disable
 * place or clear every face block in a single pass and start a transition. The static tick runs on
 * both sides and moves the timer from 0 up to 60 while rising, or from 60 down to 0 while falling.
 * When the timer finishes, the state settles to RAISED or DOWN and the timer goes back to -1. Each
 * state change calls synchronize so clients receive the new state and timer. Size, state and timer
 * are saved, and they are clamped when loaded.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The wall of an Anu arena: (2 * radius + 1) blocks wide across the facing and height blocks tall,
 * with the origin at its bottom centre. DOWN, RAISED, RISING and FALLING are states 0 to 3; while
 * rising or falling the timer runs between 0 and 60 ticks, otherwise it is -1.
 */
public class AnuBarrierBlockEntity extends AnuSyncedBlockEntity {
    public static final int DOWN = 0;
    public static final int RAISED = 1;
    public static final int RISING = 2;
    public static final int FALLING = 3;
    /**
     * Length of a rise or fall in ticks, which is three seconds at 20 ticks per second.
     */
    private static final int TRANSITION = 60;

    /** Half width in blocks, 0 to 20; set by the structure that places the barrier. */
    public int radius = 2;
    /** Height in blocks, 1 to 20. */
    public int height = 3;
    private int state = DOWN;
    private int barrierTimer = -1;

    public AnuBarrierBlockEntity(BlockPos pos, BlockState blockState) {
        super(FossilsAnu.ANU_BARRIER_ENTITY, pos, blockState);
    }

    public int getState() {
        return state;
    }

    public int getBarrierTimer() {
        return barrierTimer;
    }

    /** True while the wall stands, including while it is still rising. */
    public boolean raised() {
        // RISING counts as raised, so a second activate during the animation does not restart it,
        // and the origin block already holds players back while the wall rises.
        return state == RAISED || state == RISING;
    }

    /** Closes the arena: the face blocks appear at once and the wall animates upward. */
    public void activate() {
        // Calling activate again while the wall is raised or rising does nothing, so the timer is
        // never reset partway through.
        if (raised()) {
            return;
        }
        state = RISING;
        // The timer counts up from 0. The faces are placed before synchronize, so the wall is
        // already solid when clients learn that it is rising.
        barrierTimer = 0;
        placeFaces(true);
        synchronize();
    }

    /** Opens the arena again after the fight. */
    public void disable() {
        // Calling disable on a wall that is DOWN or already FALLING does nothing.
        if (!raised()) {
            return;
        }
        state = FALLING;
        // A fall starts at 60 and tick counts it down, which mirrors the rise.
        barrierTimer = TRANSITION;
        placeFaces(false);
        synchronize();
    }

    /** Places the face blocks into air, or removes the ones this wall placed. */
    private void placeFaces(boolean place) {
        // On the client this method does nothing; only the server changes blocks, and the state
        // and timer still change on both sides.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        Direction facing = getBlockState().getValue(AnuBarrierOriginBlock.FACING);
        // The wall runs along the axis clockwise from the facing, so it lies across the facing
        // direction. For example, facing north gives side east. With radius 2 and height 3, the
        // wall covers x offsets -2 to 2 and heights 0 to 2, which is 15 positions; the origin is
        // skipped, leaving 14 face blocks.
        Direction side = facing.getClockWise();
        BlockState face = FossilsAnu.ANU_BARRIER_FACE.defaultBlockState().setValue(AnuBarrierFaceBlock.FACING, facing);
        for (int across = -radius; across <= radius; across++) {
            for (int up = 0; up < height; up++) {
                BlockPos pos = worldPosition.relative(side, across).above(up);
                // The origin position holds the origin block itself. Positions in chunks that are
                // not loaded are left untouched.
                if (pos.equals(worldPosition) || !server.hasChunkAt(pos)) {
                    continue;
                }
                BlockState current = server.getBlockState(pos);
                // Only air is replaced, so existing blocks stay where they are. Removal only
                // clears blocks that are faces, so it never deletes other blocks in the wall area.
                if (place && current.isAir()) {
                    server.setBlock(pos, face, Block.UPDATE_ALL);
                } else if (!place && current.is(FossilsAnu.ANU_BARRIER_FACE)) {
                    server.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState blockState, AnuBarrierBlockEntity barrier) {
        // The pre-increment means a rise that starts at 0 reaches 60 on its 60th tick and then
        // becomes RAISED.
        if (barrier.state == RISING && ++barrier.barrierTimer >= TRANSITION) {
            barrier.state = RAISED;
            barrier.barrierTimer = -1;
            barrier.synchronize();
        } else if (barrier.state == FALLING && --barrier.barrierTimer <= 0) {
            barrier.state = DOWN;
            barrier.barrierTimer = -1;
            barrier.synchronize();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Radius", radius);
        output.putInt("Height", height);
        output.putInt("State", state);
        output.putInt("Timer", barrierTimer);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamped to the ranges the presentation accepts.
        radius = Math.clamp(input.getIntOr("Radius", 2), 0, 20);
        height = Math.clamp(input.getIntOr("Height", 3), 1, 20);
        // Stored state values outside 0 to 3 are pulled to the nearest valid state.
        state = Math.clamp(input.getIntOr("State", DOWN), DOWN, FALLING);
        // Only the two transition states keep a timer, clamped to 0 to 60; RAISED and DOWN always
        // load with -1, whatever was stored.
        barrierTimer = state == RISING || state == FALLING ? Math.clamp(input.getIntOr("Timer", 0), 0, TRANSITION) : -1;
    }
}
