/*
 * Stores the single item hung on a rack and saves it under the "Tool" key. Only stacks with a tool
 * component are accepted. Inserting splits one item off the player's stack, and removing hands the
 * stored stack back and leaves the slot empty. Both mark the entity changed so the change gets
 * saved. As an ItemOwner it reports the block centre and the yaw from the block's FACING, which
 * places the drawn tool. Removing the block pops the stored tool out as a drop.
 */
package net.garnotec.minecraft.seal.props;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** Holds the one tool hung on a tool rack; the renderer draws it with the rack as its owner. */
public final class ToolRackBlockEntity extends BlockEntity implements ItemOwner {
  /**
   * Starts as EMPTY rather than null, so isEmpty, save and removeTool never need a null check.
   */
  private ItemStack tool = ItemStack.EMPTY;

  public ToolRackBlockEntity(BlockPos pos, BlockState state) {
    super(MineProps.TOOL_RACK, pos, state);
  }

  /** Tools are the items that carry a tool component: pickaxes, axes, shovels and hoes. */
  public static boolean accepts(ItemStack stack) {
    return !stack.isEmpty() && stack.has(DataComponents.TOOL);
  }

  public boolean isEmpty() {
    return tool.isEmpty();
  }

  /** Takes one tool from the held stack. */
  public void insert(ItemStack stack) {
    // split(1) shrinks the caller's stack by one and returns that single item. Neither isEmpty nor
    // accepts is checked here, and a tool already held is replaced.
    tool = stack.split(1);
    setChanged();
  }

  public ItemStack removeTool() {
    // The stored stack itself is returned and the field is reset to EMPTY. On an empty rack this
    // returns EMPTY.
    ItemStack removed = tool;
    tool = ItemStack.EMPTY;
    setChanged();
    return removed;
  }

  public ItemStack displayedTool() {
    return tool;
  }

  /** A broken rack drops its tool. */
  @Override
  public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    // Drops only when a level is attached. removeTool also clears the field, so the tool cannot be
    // dropped twice.
    if (level != null) Block.popResource(level, pos, removeTool());
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
    // An empty rack writes no key at all.
    if (!tool.isEmpty()) output.store("Tool", ItemStack.CODEC, tool);
  }

  @Override
  protected void loadAdditional(ValueInput input) {
    // A missing key reads as EMPTY, so a rack saved empty reloads empty and any previous tool is
    // cleared.
    tool = input.read("Tool", ItemStack.CODEC).orElse(ItemStack.EMPTY);
  }

  @Override
  public Level level() {
    return getLevel();
  }

  @Override
  public Vec3 position() {
    // Uses the block centre: position (4, 64, 7) gives (4.5, 64.5, 7.5).
    return Vec3.atCenterOf(getBlockPos());
  }

  @Override
  public float getVisualRotationYInDegrees() {
    // The yaw comes straight from the block's FACING, so the drawn tool turns with the rack.
    return getBlockState().getValue(MinePropBlock.FACING).toYRot();
  }
}
