/*
 * Draws the bottles stored in a rack or shelf in two steps. extractRenderState copies the block
 * entity's slots into a State, and submit positions and draws each filled slot. A stack whose item
 * is a WineBlockItem is drawn as its block's default model, and any other stack as an item model
 * in the fixed display context. submit first centres the frame and turns it by the block's facing,
 * then applies an offset and scale for the kind. It then places each slot using position or, for
 * shelves, a fixed step.
 */
package net.garnotec.vineryport;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class WineRackBlockEntityRenderer implements BlockEntityRenderer<WineRackBlockEntity, WineRackBlockEntityRenderer.State> {
    private final ItemModelResolver itemModelResolver;
    private final BlockModelResolver blockModelResolver;
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    public WineRackBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
        this.blockModelResolver = context.blockModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(WineRackBlockEntity blockEntity, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderState.extractBase(blockEntity, state, crumblingOverlay);
        // Shelves read their own FACING; racks read their kind and FACING. For a block that is
        // neither, kind and facing keep the values already in the state.
        state.shelf = blockEntity.getBlockState().getBlock() instanceof ShelfBlock;
        if (state.shelf) {
            state.facing = blockEntity.getBlockState().getValue(ShelfBlock.FACING);
        } if (blockEntity.getBlockState().getBlock() instanceof WineRackBlock rack) {
            state.kind = rack.kind();
            state.facing = blockEntity.getBlockState().getValue(WineRackBlock.FACING);
        }
        java.util.List<ItemStack> bottles = blockEntity.bottles();
        // All nine slots of the state are cleared on each extraction, so slots emptied since then,
        // or beyond this block's capacity, draw nothing.
        for(int i = 0; i < state.bottles.size(); ++i) {
            ItemStackRenderState bottle = state.bottles.get(i);
            BlockModelRenderState wine = state.wineBottles.get(i);
            bottle.clear();
            wine.clear();
            if (i < bottles.size()) {
                ItemStack stack = bottles.get(i);
                if (!stack.isEmpty()) {
                    // At most one of the two render states is filled per slot; submit draws the
                    // wine model when it is present.
                    if (stack.getItem() instanceof WineBlockItem wineItem)
                        this.blockModelResolver.update(wine, wineItem.getBlock().defaultBlockState(), BLOCK_DISPLAY_CONTEXT);
                    else
                        this.itemModelResolver.appendItemLayers(bottle, stack, ItemDisplayContext.FIXED, blockEntity.getLevel(), null, i);
                }
            }
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, net.minecraft.client.renderer.SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // Moves to the bottom centre of the block and turns by 180 minus the facing's yaw, so the
        // later offsets are relative to the block's front.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.rotateDegrees(Axis.YP, 180.0F - state.facing.toYRot());
        // Shelves start near one side, turn a quarter and halve in size. The single-bottle rack
        // and the larger racks each get their own start point and scale.
        if (state.shelf) {
            poseStack.translate(-0.4D, 0.5D, 4.0F / 16);
            poseStack.rotateDegrees(Axis.YP, 90);
            poseStack.scale(0.5F, 0.5F, 0.5F);
        } else if (state.kind == WineRackBlock.RackKind.MIDDLE) {
            poseStack.translate(-0.4D, 0.07D, -8.0F / 16.0F);
            poseStack.scale(0.8F, 0.8F, 0.9F);
        } else {
            poseStack.translate(-0.13D, 0.335D, 2.0F / 16.0F);
            poseStack.scale(0.9F, 0.9F, 0.9F);
        }
        for(int i = 0; i < state.bottles.size(); ++i) {
            ItemStackRenderState bottle = state.bottles.get(i);
            BlockModelRenderState wine = state.wineBottles.get(i);
            // Slots with neither model filled are skipped.
            if (!bottle.isEmpty() || !wine.isEmpty()) {
                poseStack.pushPose();
                double[] position = position(state.kind, i);
                if (state.shelf) {
                    // Shelf bottles step 0.2 along z per slot and are angled 22.5 degrees; the
                    // position offsets are not applied to them.
                    poseStack.translate(0.0F, 0.0F, 0.2F * i);
                    poseStack.rotateDegrees(Axis.YN, 22.5F);
                } else {
                    poseStack.translate(position[0], position[1], position[2]);
                } if (!state.shelf && state.kind != WineRackBlock.RackKind.MIDDLE)
                    poseStack.rotateDegrees(Axis.XN, 90.0F);
                if (!wine.isEmpty())
                    wine.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                else
                    bottle.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
        }
        poseStack.popPose();
    }

    /**
     * Offsets are in the scaled rack frame. SMALL puts slot 0 in the top row, slots 1 and 2 one
     * row lower at either side, and any other slot below them. BIG steps -0.35 per column and
     * -0.33 per row, so slot 5 (column 2, row 1) sits at (-0.7, -0.33, 0).
     */
    static double[] position(WineRackBlock.RackKind kind, int slot) {
        if (kind == WineRackBlock.RackKind.MIDDLE) return new double[]{0, 0, 0};
        if (kind == WineRackBlock.RackKind.SMALL) {
            return switch (slot) {
                case 0 -> new double[]{-0.35D, 0.0D, 0.0D};
                case 1 -> new double[]{0.0D, -0.33D, 0.0D};
                case 2 -> new double[]{-0.7D, -0.33D, 0.0D};
                default -> new double[]{-0.35D, -0.66D, 0.0D};
            };
        }
        int column = slot % 3;
        int row = slot / 3;
        return new double[]{-0.35D * column, -0.33D * row, 0.0D };
    }

    /**
     * Nine entries in each list cover the largest capacity, so every rack or shelf slot has a
     * render state. kind and facing start as MIDDLE and NORTH.
     */
    public static final class State extends BlockEntityRenderState {
        private final java.util.List<ItemStackRenderState> bottles = new java.util.ArrayList<>(9);
        private final java.util.List<BlockModelRenderState> wineBottles = new java.util.ArrayList<>(9);
        private net.garnotec.vineryport.WineRackBlock.RackKind kind = net.garnotec.vineryport.WineRackBlock.RackKind.MIDDLE;
        private net.minecraft.core.Direction facing = net.minecraft.core.Direction.NORTH;
        private boolean shelf;

        public State() {
            for (int i = 0; i < 9; ++i) {
                this.bottles.add(new ItemStackRenderState());
                this.wineBottles.add(new BlockModelRenderState());
            }
        }
    }
}
