/*
 * Draws the tool stored in a tool rack in two steps. extractRenderState copies the block's facing
 * and the model of the displayed tool into a reusable State. submit then draws that model in a
 * frame turned to the rack's facing. Nothing is drawn when no tool model was resolved.
 */
package net.garnotec.minecraft.seal.props.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.garnotec.minecraft.seal.props.MinePropBlock;
import net.garnotec.minecraft.seal.props.ToolRackBlockEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

public final class ToolRackRenderer implements BlockEntityRenderer<ToolRackBlockEntity, ToolRackRenderer.State> {
  private final ItemModelResolver items;

  /**
   * These fields are rewritten on every extraction. Facing is NORTH only until the first
   * extraction.
   */
  public static final class State extends BlockEntityRenderState {
    final ItemStackRenderState item = new ItemStackRenderState();
    Direction facing = Direction.NORTH;
  }

  public ToolRackRenderer(BlockEntityRendererProvider.Context context) {
    this.items = context.itemModelResolver();
  }

  @Override
  public State createRenderState() {
    return new State();
  }

  @Override
  public void extractRenderState(
    ToolRackBlockEntity rack, State state, float partialTickTime, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
    // The super call fills the shared fields, including the lightCoords that submit passes on.
    BlockEntityRenderer.super.extractRenderState(rack, state, partialTickTime, cameraPosition, breakProgress);
    state.facing = rack.getBlockState().getValue(MinePropBlock.FACING);
    // The old model is cleared first, so an emptied rack stops showing its last tool. FIXED is the
    // display context for items set in place, and 0 is the seed.
    state.item.clear();
    items.updateForTopItem(
      state.item,
      rack.displayedTool(),
      ItemDisplayContext.FIXED,
      rack.getLevel(),
      rack,
      0);
  }

  @Override
  public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
    if (state.item.isEmpty()) return;
    poses.pushPose();
    // The origin moves to the block centre so the turn and the scale happen around it.
    poses.translate(0.5, 0.5, 0.5);
    // The pose is turned by the negative of the facing's Y rotation. For example, NORTH gives 180,
    // so the pose turns by -180 degrees.
    poses.rotateDegrees(Axis.YP, -state.facing.toYRot());
    // After the turn, this 0.12 shift moves the item off centre along the rack's own Z axis.
    poses.translate(0.0, 0.0, -0.12);
    // The tool is drawn at 72 percent of its size.
    poses.scale(0.72F, 0.72F, 0.72F);
    state.item.submit(poses, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
    // popPose undoes these transforms so later renderers get the pose stack unchanged.
    poses.popPose();
  }
}
