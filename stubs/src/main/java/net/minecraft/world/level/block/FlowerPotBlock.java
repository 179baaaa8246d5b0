// Stand-in for Minecraft's FlowerPotBlock (host program, not rebuilt): a pot holding a plant.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's pot, this stub has no empty-hand use, so a plant is never taken back out.
 */
public class FlowerPotBlock extends Block {
    /** Each plant's potted block, as the pots are made; the empty pot holds air. */
    private static final java.util.Map<Block, Block> POTTED_BY_CONTENT = new java.util.HashMap<>();
    private final Block potted;

    public FlowerPotBlock(Block potted, BlockBehaviour.Properties properties) {
        super(properties);
        this.potted = potted;
        POTTED_BY_CONTENT.put(potted, this);
    }

    public Block getPotted() { return potted; }

    /** The empty pot takes a plant that has a potted block. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        Block filled = stack.getItem() instanceof BlockItem item ? POTTED_BY_CONTENT.get(item.getBlock()) : null;
        // Minecraft's pot returns CONSUME when it is already full and the item could be potted;
        // this stub returns TRY_WITH_EMPTY_HAND then.
        if (potted != Blocks.AIR || filled == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        level.setBlock(pos, filled.defaultBlockState(), Block.UPDATE_ALL);
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Block.box(5, 0, 5, 11, 6, 11); }
}
