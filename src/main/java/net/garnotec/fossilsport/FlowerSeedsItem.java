/*
 * Places a vegetation block from a seed item where the player clicks, after checking for room and
 * survival. useOn builds a placement context from the click and works out how many blocks tall the
 * plant is. It checks that every cell up to that height is empty and inside the world, and that
 * the plant can survive at the base. Only then, on the server, it sets the block, notifies
 * neighbours, takes one item, plays the place sound and emits a placement game event.
 */
package net.garnotec.fossilsport;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.gameevent.GameEvent;

public final class FlowerSeedsItem extends Item {
    /**
     * Read through get() on every use, never in the constructor.
     */
    private final Supplier<? extends VegetationBlock> plant;

    public FlowerSeedsItem(Properties properties, Supplier<? extends VegetationBlock> plant) {
        super(properties);
        this.plant = plant;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        VegetationBlock block = plant.get();
        BlockPlaceContext placement = new BlockPlaceContext(context);
        Level level = context.getLevel();
        BlockPos pos = placement.getClickedPos();
        if (!placement.canPlace()) {
            return InteractionResult.FAIL;
        }

        // FourTallFlowerBlock is tested first, so a block matching both classes counts as 4 tall;
        // anything else counts as 1.
        int height = block instanceof FourTallFlowerBlock ? 4 : block instanceof TallFlowerBlock ? 2 : 1;
        // Example: a 4-tall plant based at Y 318 needs Y 318 to 321, so with a max Y of 319 it
        // fails.
        if (pos.getY() + height - 1 > level.getMaxY()) {
            return InteractionResult.FAIL; // not enough vertical space for tall seed plants
        }
        for (int i = 0; i < height; i++) {
            if (!level.isEmptyBlock(pos.above(i))) {
                return InteractionResult.PASS; // no space for the plant
            }
        }
        if (!block.defaultBlockState().canSurvive(level, pos)) {
            return InteractionResult.PASS; // flower cannot survive on the block
        }
        // The client reports success without changing the world; the steps below run on the server
        // only.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_CLIENTS)) {
            return InteractionResult.FAIL;
        }
        block.setPlacedBy(level, pos, block.defaultBlockState(), context.getPlayer(), context.getItemInHand());
        level.updateNeighborsAt(pos, block);
        context.getItemInHand().consume(1, context.getPlayer());
        level.playSound(null, pos, block.defaultBlockState().getSoundType().getPlaceSound(), SoundSource.BLOCKS, 1F, 0.8F);
        level.gameEvent(context.getPlayer(), GameEvent.BLOCK_PLACE, pos);
        return InteractionResult.SUCCESS;
    }
}
