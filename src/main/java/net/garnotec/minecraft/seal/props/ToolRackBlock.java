/*
 * A tool rack prop that gives each placed rack a ToolRackBlockEntity. Clicking an empty rack with
 * an accepted item stores that item, and clicking with an empty hand gives the stored tool back.
 * Both interactions refuse spectators and players who may not build. The rack contents change only
 * on the server, while the client still reports SUCCESS for the same clicks.
 */
package net.garnotec.minecraft.seal.props;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ToolRackBlock extends MinePropBlock implements EntityBlock {
  public ToolRackBlock(BlockBehaviour.Properties properties, MinePropCatalog.Definition def) {
    super(properties, def);
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new ToolRackBlockEntity(pos, state);
  }

  @Override
  protected InteractionResult useItemOn(
    ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    if (player.isSpectator() || !player.mayBuild()) return InteractionResult.FAIL;
    // TRY_WITH_EMPTY_HAND passes an empty-hand click on to useWithoutItem, which removes the tool.
    if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
    // FAIL is returned if there is no block entity at pos or it is not a rack.
    if (!(level.getBlockEntity(pos) instanceof ToolRackBlockEntity rack)) return InteractionResult.FAIL;
    // The rack holds one tool, so an item goes in only when the rack is empty. Any other case
    // falls through to FAIL.
    if (rack.isEmpty() && ToolRackBlockEntity.accepts(stack)) {
      if (!level.isClientSide()) rack.insert(stack);
      return InteractionResult.SUCCESS;
    }
    return InteractionResult.FAIL;
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    if (player.isSpectator() || !player.mayBuild()) return InteractionResult.FAIL;
    if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ToolRackBlockEntity rack) {
      ItemStack tool = rack.removeTool();
      // An empty stack from an empty rack is ignored. If the player's inventory is full, the tool
      // drops at the rack's position.
      if (!tool.isEmpty() && !player.getInventory().add(tool)) Block.popResource(level, pos, tool);
    }
    // SUCCESS is returned even when the rack was already empty.
    return InteractionResult.SUCCESS;
  }
}
