/*
 * Draws stored bottles on the client in two phases: extractRenderState copies block flags and
 * per-slot model state from the entity into a reused State, and submit then draws from that State
 * alone. State always holds three slot entries. A slot holding a WineBlockItem is drawn as that
 * block's default model, and any other item is drawn as a fixed-display item. An open wine box
 * draws only slot 0, under a pose tied to its facing. An empty physical bottle block draws its own
 * block model, and other storage draws each filled slot at a fixed offset.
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

/**
 * Client-side renderer for the bottles held by wine boxes and physical bottle blocks.
 *
 * <p>It does not render the wood box itself; for an open wine box only the
 * first bottle is drawn.  An empty physical bottle block draws its own block model.
 */
public final class WineStorageBlockEntityRenderer implements BlockEntityRenderer<WineStorageBlockEntity, WineStorageBlockEntityRenderer.State> {
    private final ItemModelResolver itemModelResolver;
    private final BlockModelResolver blockModelResolver;
    /**
     * A single display context is shared by every block-model update this renderer makes.
     */
    private static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    public WineStorageBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
        this.blockModelResolver = context.blockModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(WineStorageBlockEntity entity, State state, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // Fills the base render fields, including lightCoords, which submit passes to every model
        // it draws.
        BlockEntityRenderState.extractBase(entity, state, crumblingOverlay);

        state.wineBox = entity.getBlockState().getBlock() instanceof WineBoxBlock;
        state.physicalBottle = entity.getBlockState().getBlock() instanceof PhysicalWineBottleBlock;
        // OPEN and FACING are read only for wine boxes, because getValue on a block state lacking
        // the property throws; other blocks use closed and NORTH.
        state.open = state.wineBox && entity.getBlockState().getValue(WineBoxBlock.OPEN);
        state.facing = state.wineBox ? entity.getBlockState().getValue(WineBoxBlock.FACING) : Direction.NORTH;

        List<ItemStack> bottles = entity.bottles();
        // Iterates the three State entries, not the entity's capacity: entity slots past the third
        // are ignored, and State slots past the entity's capacity stay cleared. Clearing first
        // drops models left over from the previous frame, since State objects are reused.
        for (int slot = 0; slot < state.bottles.size(); slot++) {
            ItemStackRenderState bottleState = state.bottles.get(slot);
            BlockModelRenderState wineState = state.wineBottles.get(slot);
            bottleState.clear();
            wineState.clear();

            if (slot >= bottles.size()) {
                continue;
            }

            ItemStack bottle = bottles.get(slot);
            if (bottle.isEmpty()) {
                continue;
            }

            // Only one of the two states per slot is filled, and submitBottle relies on this to
            // choose which one to draw. The slot index is passed as the item model seed.
            if (bottle.getItem() instanceof WineBlockItem wine) {
                blockModelResolver.update(wineState, wine.getBlock().defaultBlockState(), BLOCK_DISPLAY_CONTEXT);
            } else {
                itemModelResolver.appendItemLayers(bottleState, bottle, ItemDisplayContext.FIXED, entity.getLevel(), null, slot);
            }
        }

        // emptySpecimen is cleared every frame and filled only for a physical bottle block with no
        // stored bottles.
        state.emptySpecimen.clear();
        if (state.physicalBottle && entity.size() == 0) {
            blockModelResolver.update(state.emptySpecimen, entity.getBlockState(), BLOCK_DISPLAY_CONTEXT);
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (state.wineBox) {
            // A closed box, or an open box whose first slot is empty, draws nothing here, because
            // the box model is not drawn by this renderer.
            if (!state.open || (state.bottles.get(0).isEmpty() && state.wineBottles.get(0).isEmpty())) {
                return;
            }

            // Moves to a point inside the box, turns with the box's facing, lays the bottle on its
            // side, and scales it to 70%.
            poseStack.pushPose();
            poseStack.translate(0.35D, 0.60D, 0.65D);
            poseStack.rotateDegrees(Axis.YP, -state.facing.toYRot());
            poseStack.rotateDegrees(Axis.ZP, 90.0F);
            poseStack.rotateDegrees(Axis.YN, 90.0F);
            poseStack.scale(0.70F, 0.70F, 0.70F);
            submitBottle(state, 0, poseStack, collector);
            poseStack.popPose();
            return;
        }

        // An empty physical bottle shows its own block model and skips the per-slot drawing.
        if (!state.emptySpecimen.isEmpty()) {
            state.emptySpecimen.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            return;
        }

        // Slot 0 is drawn at the block origin, slot 1 is shifted, and slot 2 is shifted and turned
        // 30 degrees about the vertical axis.
        for (int slot = 0; slot < state.bottles.size(); slot++) {
            ItemStackRenderState bottle = state.bottles.get(slot);
            BlockModelRenderState wine = state.wineBottles.get(slot);
            if (bottle.isEmpty() && wine.isEmpty()) {
                continue;
            }

            poseStack.pushPose();
            if (slot == 1) {
                poseStack.translate(-0.15D, 0.0D, -0.25D);
            }
            if (slot == 2) {
                poseStack.translate(-0.05D, 0.0D, 0.55D);
                poseStack.rotateDegrees(Axis.YP, 30.0F);
            }
            submitBottle(state, slot, poseStack, collector);
            poseStack.popPose();
        }
    }

    /**
     * Prefers the wine block model and falls back to the item state when the slot holds a non-wine
     * item.
     */
    private static void submitBottle(State state, int slot, PoseStack poseStack, SubmitNodeCollector collector) {
        BlockModelRenderState wine = state.wineBottles.get(slot);
        if (!wine.isEmpty()) {
            wine.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        } else {
            state.bottles.get(slot).submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        }
    }

    public static final class State extends BlockEntityRenderState {
        /**
         * Both lists always hold exactly three entries, which are created in the constructor and
         * only cleared and refilled afterwards.
         */
        private final List<ItemStackRenderState> bottles = new ArrayList<>(3);
        private final List<BlockModelRenderState> wineBottles = new ArrayList<>(3);
        private final BlockModelRenderState emptySpecimen = new BlockModelRenderState();
        private boolean wineBox;
        private boolean physicalBottle;
        private boolean open;
        private Direction facing = Direction.NORTH;

        public State() {
            for (int slot = 0; slot < 3; slot++) {
                bottles.add(new ItemStackRenderState());
                wineBottles.add(new BlockModelRenderState());
            }
        }
    }
}
