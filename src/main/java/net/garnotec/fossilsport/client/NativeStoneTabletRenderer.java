/*
 * Draws a stone tablet entity as a grid of 16x16-pixel tiles, each with its own light level.
 * extractRenderState copies the tablet's variant and yaw into a State and samples one packed light
 * value per tile. submit then rotates and scales the pose and emits a front and a back quad per
 * tile, reading the lights in the same x-then-y order. Both methods must walk the tiles in the
 * same nested order, or tiles would be lit with another tile's light.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeStoneTablet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;

public final class NativeStoneTabletRenderer extends EntityRenderer<NativeStoneTablet, NativeStoneTabletRenderer.State> {
    private static final Identifier TEXTURE = FossilsRegistry.id("textures/entity/stone_tablet.png");

    public NativeStoneTabletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NativeStoneTablet entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.variant = entity.variant();
        state.yaw = entity.getYRot();
        var variant = state.variant;
        // One entry per tile: a 32x16 variant gives 32/16*16/16 = 2 lights.
        state.lights = new int[variant.sizeX / 16 * variant.sizeY / 16];
        int i = 0;
        // Sample the light at the centre of each 16x16 tile of the tablet
        for (int x = 0; x < variant.sizeX / 16; x++) {
            for (int y = 0; y < variant.sizeY / 16; y++) {
                // dx and dy are the tile centre's offset in pixels from the tablet's centre: for
                // sizeX 32 and x = 1, dx = -16 + 16 + 8 = 8, half a block.
                float dx = -variant.sizeX / 2.0f + x * 16 + 8.0f;
                float dy = -variant.sizeY / 2.0f + y * 16 + 8.0f;
                int blockX = entity.getBlockX();
                // Dividing by 16 turns pixels into blocks; the vertical offset always goes along
                // world Y.
                int blockY = Mth.floor(entity.getY() + dy / 16.0f);
                int blockZ = entity.getBlockZ();
                // The horizontal offset goes along the axis the tablet lies in, with its sign
                // flipped for SOUTH and WEST; any other direction keeps the entity's own block
                // column.
                switch (entity.getDirection()) {
                    case NORTH -> blockX = Mth.floor(entity.getX() + dx / 16.0f);
                    case SOUTH -> blockX = Mth.floor(entity.getX() - dx / 16.0f);
                    case WEST -> blockZ = Mth.floor(entity.getZ() - dx / 16.0f);
                    case EAST -> blockZ = Mth.floor(entity.getZ() + dx / 16.0f);
                }
                state.lights[i++] = LightCoordsUtil.getLightCoords(entity.level(), new BlockPos(blockX, blockY, blockZ));
            }
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // Turns the geometry to the tablet's yaw, then the 1/16 scale makes one model unit a
        // pixel, so each 16-unit tile spans one block.
        poseStack.rotateDegrees(Axis.YP, 180.0f - state.yaw);
        poseStack.scale(0.0625f, 0.0625f, 0.0625f);
        var variant = state.variant;
        var lights = state.lights;
        // Geometry is built in a callback, so variant and lights are taken into locals beforehand.
        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.entityCutoutCull(TEXTURE), (pose, buffer) -> {
            int i = 0;
            for (int x = 0; x < variant.sizeX / 16; x++) {
                for (int y = 0; y < variant.sizeY / 16; y++) {
                    float x0 = -variant.sizeX / 2.0f + x * 16;
                    float x1 = x0 + 16.0f;
                    float y0 = -variant.sizeY / 2.0f + y * 16;
                    float y1 = y0 + 16.0f;
                    // The texture is 256 pixels across, so 16 pixels is 0.0625 in UV. U runs
                    // leftward from the right edge of the variant's region as x grows: offsetX 0,
                    // sizeX 32, x 0 gives u0 = 0.125 and u1 = 0.0625.
                    float u0 = (variant.offsetX + variant.sizeX - x * 16) / 256.0f;
                    float u1 = u0 - 0.0625f;
                    float v0 = (variant.offsetY + variant.sizeY - y * 16) / 256.0f;
                    float v1 = v0 - 0.0625f;
                    int light = lights[i++];
                    // Front face at z 0.4 with a -Z normal.
                    vertex(pose, buffer, x1, y0, 0.4f, u1, v0, -1, light);
                    vertex(pose, buffer, x0, y0, 0.4f, u0, v0, -1, light);
                    vertex(pose, buffer, x0, y1, 0.4f, u0, v1, -1, light);
                    vertex(pose, buffer, x1, y1, 0.4f, u1, v1, -1, light);
                    // Back face at z 0.5, wound in reverse with a +Z normal, samples the texture
                    // half of it lower (v + 0.5).
                    vertex(pose, buffer, x1, y1, 0.5f, u1, v1 + 0.5f, 1, light);
                    vertex(pose, buffer, x0, y1, 0.5f, u0, v1 + 0.5f, 1, light);
                    vertex(pose, buffer, x0, y0, 0.5f, u0, v0 + 0.5f, 1, light);
                    vertex(pose, buffer, x1, y0, 0.5f, u1, v0 + 0.5f, 1, light);
                }
            }
        });
        poseStack.popPose();
        super.submit(state, poseStack, submitNodeCollector, cameraState);
    }

    /**
     * Each vertex gets white colour, no overlay and a normal along Z only, which is transformed by
     * the pose.
     */
    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, float u, float v, int normalZ, int light) {
        buffer.addVertex(pose, x, y, z).setColor(-1).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, 0, normalZ);
    }

    /**
     * Snapshot filled by extractRenderState; before the first extraction it holds a SOCIAL variant
     * and a single light entry.
     */
    public static final class State extends EntityRenderState {
        NativeStoneTablet.Variant variant = NativeStoneTablet.Variant.SOCIAL;
        float yaw;
        int[] lights = new int[1];
    }
}
