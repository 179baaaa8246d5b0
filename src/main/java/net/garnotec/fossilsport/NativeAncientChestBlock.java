/*
 * The ancient chest's block: a fixed box, its own NativeAncientChestBlockEntity, a ticker on both
 * sides, and a use hook. The use hook forwards every interaction to that entity, which decides
 * what each use does.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The locked chest of the ancient lair, facing its placer and drawn by its renderer like the
 * other lair blocks. The ancient key unlocks it and a further use opens it for its rewards
 * (NativeAncientChestBlockEntity).
 */
public final class NativeAncientChestBlock extends AnuBlock {
    /**
     * In sixteenths: one pixel in from each side and two pixels short of a full block in height.
     */
    private static final VoxelShape SHAPE = Block.box(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);

    public NativeAncientChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Created for each placed chest; the ticker and the use hook below both find it at this
        // position.
        return new NativeAncientChestBlockEntity(pos, state);
    }

    /**
     * createTickerHelper hands out the ticker only when the type is
     * FossilsProgression.CHEST_ENTITY, and returns null otherwise.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides tick: the server drives the phases, clients animate the lid between updates.
        return createTickerHelper(type, FossilsProgression.CHEST_ENTITY, (world, pos, blockState, chest) -> chest.tick());
    }

    /** Any use, with or without an item in hand, goes to the chest. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // There is no side check, so interact runs on the client as well as the server. If the
        // entity is missing, the use still counts as handled.
        if (level.getBlockEntity(pos) instanceof NativeAncientChestBlockEntity chest) chest.interact(player, hand);
        // Returning SUCCESS for every item stops the game from falling back to the empty-hand use,
        // so this is the chest's only use hook.
        return InteractionResult.SUCCESS;
    }
}
