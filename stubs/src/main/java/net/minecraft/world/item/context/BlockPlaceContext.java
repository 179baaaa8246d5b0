// Stand-in for Minecraft's BlockPlaceContext (host program, not rebuilt): where a block is being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }
    public boolean replacingClickedOnBlock() { return replaceClicked; }

    /**
     * Minecraft ranks all six directions by the look vector; this stub uses a 45 degree pitch
     * cutoff.
     */
    public Direction getNearestLookingDirection() {
        Player player = getPlayer();
        if (player == null) return Direction.DOWN;
        if (player.getXRot() > 45) return Direction.DOWN;
        if (player.getXRot() < -45) return Direction.UP;
        return player.getDirection();
    }

    public Direction getNearestLookingVerticalDirection() {
        return getPlayer() != null && getPlayer().getXRot() < 0 ? Direction.UP : Direction.DOWN;
    }

    /**
     * Minecraft orders the rest by nearness and, when not replacing, moves the clicked face's
     * opposite first; this stub ignores both.
     */
    public Direction[] getNearestLookingDirections() {
        Direction first = getNearestLookingDirection();
        java.util.List<Direction> order = new java.util.ArrayList<>(java.util.List.of(first));
        for (Direction direction : Direction.values()) if (direction != first && direction != first.getOpposite()) order.add(direction);
        order.add(first.getOpposite());
        return order.toArray(Direction[]::new);
    }
}
