/*
 * Keeps standing wine bottles in a WineStorageBlockEntity and lets players add and take them by
 * hand. A held wine is accepted only while the group is below a limit from the storage and the
 * wines' placed capacities. An empty hand takes back the newest bottle and removes the block when
 * none remain. Only the server changes the storage; the client just reports success so the hand
 * animates.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wine bottles standing on the ground. The block entity holds up to capacity() bottles, and the
 * bottles themselves are drawn by WineStorageBlockEntityRenderer, so the block has no model of
 * its own in the world.
 */
public final class PhysicalWineBottleBlock extends Block implements EntityBlock {
    /**
     * Hit box 12 pixels square, centred, 14 high, standing on the floor.
     */
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 14.0, 14.0);
    /**
     * Bottle count given at construction and exposed through capacity(). useItemOn reads its limit
     * from the block entity instead.
     */
    private final int capacity;

    public PhysicalWineBottleBlock(BlockBehaviour.Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each block gets its own storage holding the bottle stacks.
        return new WineStorageBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn from a block model. What is seen comes from the block entity's
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Another wine joins the group while it fits: the group holds no more than the smallest placed
     * capacity among its bottles and the new one. Other items, and wine that does not fit, pass
     * on, so the wine is drunk as usual.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // An empty hand hands over to useWithoutItem, which takes a bottle.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!(stack.getItem() instanceof WineBlockItem wine)
                || !(level.getBlockEntity(pos) instanceof WineStorageBlockEntity storage)) return InteractionResult.PASS;
        // The tightest of three caps wins. For example, a storage capacity of 4, a smallest placed
        // capacity of 2 among the bottles present and a new wine of 3 give a limit of 2.
        int limit = Math.min(storage.capacity(), Math.min(storage.smallestPlacedCapacity(), wine.placedCapacity()));
        // A full group passes, so the held wine is used normally.
        if (storage.size() >= limit) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            // If the storage refuses the stack, the hand keeps the bottle and the use fails.
            if (!storage.addFirstEmpty(stack)) return InteractionResult.FAIL;
            // One bottle leaves the hand only after it has been stored.
            VineryInventory.consumeHeld(player, hand, stack, 1);
            level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * An empty hand takes the last bottle put in; taking the last one removes the block.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // No storage or no bottles means there is nothing to take, so the click passes on.
        if (!(level.getBlockEntity(pos) instanceof WineStorageBlockEntity storage) || storage.size() == 0) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            ItemStack bottle = storage.removeLast();
            // A full inventory drops the bottle at the player instead of losing it.
            if (!player.getInventory().add(bottle)) player.drop(bottle, false, Prediction.SERVER_ONLY);
            // An empty group cannot stay as an invisible block, so the block is removed once the
            // last bottle is taken.
            if (storage.size() == 0) level.removeBlock(pos, false);
        }
        return InteractionResult.SUCCESS;
    }
}
