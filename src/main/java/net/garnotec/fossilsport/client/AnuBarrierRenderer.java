/*
 * Draws a translucent, animated barrier plane in front of an ANU barrier origin block.
 * extractRenderState copies everything the drawing needs from the block entity into State: facing,
 * phase, size, timer, texture frame and light. After that, submit reads only State. Phase 0 draws
 * nothing and phase 1 draws the full rectangle. Any other phase builds a stepped half-disc that
 * grows with the timer, out of centred rectangles drawn by rectangle, which emits each one as two
 * single-sided quads through vertex.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.stream.IntStream;

import net.garnotec.fossilsport.AnuBarrierBlockEntity;
import net.garnotec.fossilsport.AnuBarrierOriginBlock;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class AnuBarrierRenderer implements BlockEntityRenderer<AnuBarrierBlockEntity, AnuBarrierRenderer.State> {
    /**
     * IntStream.range excludes its end, so this holds 31 textures, anu_portal_1 through
     * anu_portal_31, at indices 0 to 30.
     */
    private static final Identifier[] TEXTURES = IntStream.range(1, 32).mapToObj(i -> FossilsRegistry.id("textures/block/anu_portal/anu_portal_" + i + ".png")).toArray(Identifier[]::new);

    @Override public State createRenderState() { return new State(); }
    /**
     * Returns true so the renderer keeps drawing when the origin block itself is out of view,
     * since the barrier spans several blocks around it.
     */
    @Override public boolean shouldRenderOffScreen() { return true; }

    @Override
    public void extractRenderState(AnuBarrierBlockEntity blockEntity, State state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPos, crumblingOverlay);
        state.facing = blockEntity.getBlockState().getValue(AnuBarrierOriginBlock.FACING);
        state.phase = blockEntity.getState();
        state.radius = blockEntity.radius;
        state.height = blockEntity.height;
        state.timer = blockEntity.getBarrierTimer();
        // Advances one texture per game tick and wraps around, and floorMod keeps the index in
        // 0..30. For example, game time 100 gives 100 mod 31 = 7, which selects anu_portal_8.
        state.frame = Math.floorMod(blockEntity.getLevel().getGameTime(), TEXTURES.length);
        // Light is sampled at the neighbouring block in the facing direction rather than inside
        // the origin block.
        state.lightCoords = LightCoordsUtil.getLightCoords(blockEntity.getLevel(), blockEntity.getBlockPos().relative(state.facing));
    }

    @Override
    public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.phase == 0) return;
        poses.pushPose();
        // The translate, rotate and translate steps rotate about the block's vertical centre line.
        // For NORTH, toYRot is 180, so the rotation is -180 + 180 = 0.
        poses.translate(0.5, 0, 0.5);
        poses.rotateDegrees(Axis.YP, -state.facing.toYRot() + 180);
        poses.translate(-0.5, 0, -0.5);
        // X and Y are scaled to sixteenths of a block, so the geometry below is in pixel units.
        // The vertices sit at z = 8, which puts the plane about half a block deep on either axis.
        poses.scale(1 / 16.0f, 1 / 16.0f, state.facing.getAxis() == Direction.Axis.X ? 0.063f : 0.062f);
        collector.submitCustomGeometry(poses, RenderTypes.entityTranslucentCull(TEXTURES[state.frame]), (pose, buffer) -> {
            // Widths are in pixels. A radius of 2 gives (2*2+1)*16 = 80 pixels, which is five
            // blocks.
            int width = (state.radius * 2 + 1) * 16;
            int height = state.height * 16;
            if (state.phase == 1) {
                rectangle(pose, buffer, width, 0, height, state.lightCoords);
                return;
            }
            // Growing circle: stack rectangles column by column up to the current radius.
            float progress = state.timer / 60.0f;
            // The circle grows with the timer, reaching the full height at timer 60. For example,
            // with a height of 5 blocks (80 px) and timer 30: progress is 0.5 and currentHeight is
            // 40.
            float currentHeight = Mth.lerp(progress, 0, height);
            // The cast applies before the integer division, so the result is roughly currentHeight
            // + 1. For example, currentHeight 40 gives (int) 82 / 2 = 41.
            int circleRadius = (int) (2 + currentHeight * 2) / 2;
            int x = circleRadius;
            int y = 0;
            // The loop walks the quarter circle from (r, 0): x shrinks whenever the point lies
            // outside, and y climbs while it stays inside. Each climb becomes one centred
            // rectangle of width 2x, so the rows narrow with height. For example, r = 2 gives a
            // row 4 wide over y 0..1, then a row 2 wide over y 1..2, and then x reaches 0.
            while (x > 0) {
                if (x * x + y * y > circleRadius * circleRadius) {
                    x--;
                    continue;
                }
                // After the inner loop, y is the first row outside the circle at this x, so the
                // segment covers bottom to y, clipped to the barrier height.
                int bottom = y;
                while (x * x + ++y * y <= circleRadius * circleRadius);
                int segmentHeight = Math.min(y, height) - bottom;
                // Skipping here leaves x unchanged, but y is already outside the circle, so the
                // next pass decrements x and the loop still ends.
                if (segmentHeight <= 0) continue;
                int segmentWidth = Math.min(x * 2, width);
                rectangle(pose, buffer, segmentWidth, bottom, segmentHeight, state.lightCoords);
            }
        });
        poses.popPose();
    }

    /**
     * The quad is centred on x = 8, the block's middle in pixels. U is measured in blocks from
     * that centre and runs opposite to X. For example, width 80 gives an anchor of -40, so minU =
     * 2.5 at the left edge and maxU = -2.5 at the right edge. V starts at (16 - bottom)/16 and
     * falls by height/16, so bottom 0 and height 16 map to V 1 through 0.
     */
    private static void rectangle(PoseStack.Pose pose, VertexConsumer buffer, int width, float bottom, int height, int light) {
        float minX = 8 - width / 2.0f;
        float maxX = minX + width;
        float minY = bottom;
        float maxY = bottom + height;
        float anchor = -Mth.floor(width / 2.0f);
        float minU = (anchor + width) / 16.0f;
        float maxU = anchor / 16.0f;
        float minV = (16.0f - bottom) / 16.0f;
        float maxV = minV - height / 16.0f;
        // Front face, then back face with reversed winding.
        vertex(pose, buffer, maxX, minY, maxU, minV, light, false);
        vertex(pose, buffer, minX, minY, minU, minV, light, false);
        vertex(pose, buffer, minX, maxY, minU, maxV, light, false);
        vertex(pose, buffer, maxX, maxY, maxU, maxV, light, false);
        vertex(pose, buffer, maxX, maxY, maxU, maxV, light, true);
        vertex(pose, buffer, minX, maxY, minU, maxV, light, true);
        vertex(pose, buffer, minX, minY, minU, minV, light, true);
        vertex(pose, buffer, maxX, minY, maxU, minV, light, true);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float u, float v, int light, boolean back) {
        // Every vertex lies in the plane z = 8 with the same normal. Only the colour differs, with
        // the back face taking its own tint constant.
        buffer.addVertex(pose, x, y, 8).setColor(back ? 0xFF7DFFFF : 0xFFFFFFFF).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, 0, -1);
    }

    /**
     * phase selects the mode (0 none, 1 full rectangle, anything else growing circle). timer
     * drives the circle's growth, and frame indexes TEXTURES.
     */
    public static final class State extends BlockEntityRenderState {
        Direction facing;
        int phase, radius, height, timer, frame;
    }
}
