/*
 * A facing block whose outline is a fixed box, chosen once from the shape name when the block is
 * built. The same box serves every facing and every state.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An ancient vase, facing the player who places it. Its outline follows its shape: the tall
 * amphora, the shallow kylix cup or the round volute krater.
 */
public final class FossilsVaseBlock extends FossilsFacingBlock {
    private final VoxelShape shape;

    public FossilsVaseBlock(BlockBehaviour.Properties properties, String shape) {
        super(properties);
        // Boxes are in sixteenths of a block and centred on it, so turning the vase needs no other
        // box. The amphora is 10 wide and full height, the kylix 14 wide and 8 tall, and the
        // volute 12 wide and 14 tall.
        this.shape = switch (shape) {
            case "amphora" -> Block.box(3.0D, 0.0D, 3.0D, 13.0D, 16.0D, 13.0D);
            case "kylix" -> Block.box(1.0D, 0.0D, 1.0D, 15.0D, 8.0D, 15.0D);
            case "volute" -> Block.box(2.0D, 0.0D, 2.0D, 14.0D, 14.0D, 14.0D);
            // An unknown name fails while the block is constructed, not later in play.
            default -> throw new IllegalArgumentException("Unknown Fossils vase shape: " + shape);
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }
}
