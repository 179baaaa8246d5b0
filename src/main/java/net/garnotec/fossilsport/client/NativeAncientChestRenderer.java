/*
 * Renders the ancient chest block entity in two steps. extractRenderState copies the block's
 * facing and the lid timer into a State. submit then poses the one baked model: it turns the model
 * about the block centre to match the facing, scales pixels down to blocks, and sets the lid's
 * x-rotation from the timer. The posed model is then handed to the collector with a cutout entity
 * render type.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeAncientChestBlock;
import net.garnotec.fossilsport.NativeAncientChestBlockEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the ancient chest with its lid raised by the chest's lid timer, read as degrees (0 shut,
 * 91 fully open).
 */
public final class NativeAncientChestRenderer implements BlockEntityRenderer<NativeAncientChestBlockEntity, NativeAncientChestRenderer.State> {
    private static final Identifier TEXTURE = FossilsRegistry.id("textures/entity/ancient_chest.png");
    /**
     * Every chest drawn by this renderer shares this single part tree, and the lid angle is
     * written into it again on each submit.
     */
    private final ModelPart model = createModel();

    public NativeAncientChestRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** The chest in block pixels on a 64x64 texture: a bottom, and a lid hinged at the back. */
    public static ModelPart createModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The bottom is 14x10x14 pixels, inset one pixel from each side: x and z run from 1 to 15,
        // and y from 0 to 10.
        root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 19).addBox(1, 0, 1, 14, 10, 14), PartPose.ZERO);
        // The pivot (1, 9, 15) sits on the back edge, and the box runs z -14..0 from it. That puts
        // the lid at z 1..15 and y 9..14, one pixel over the bottom's top, and turning it about x
        // lifts the front.
        PartDefinition lid = root.addOrReplaceChild("lid", CubeListBuilder.create().texOffs(0, 0).addBox(0, 0, -14, 14, 5, 14),
                PartPose.offset(1, 9, 15));
        // As a child of the lid, the lock turns with it. Relative to the lid pivot it sits at x
        // 7..9, y 7..11 and z 0..1, sticking out one pixel past the lid's front face.
        lid.addOrReplaceChild("lock", CubeListBuilder.create().texOffs(0, 0).addBox(6, -2, -15, 2, 4, 1), PartPose.ZERO);
        // The texture is 64x64; bakeRoot turns the definition into the ModelPart tree used at draw
        // time.
        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NativeAncientChestBlockEntity chest, State state, float partialTicks, Vec3 cameraPos,
                                   ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // The base call fills the shared fields, including lightCoords, which submit reads.
        BlockEntityRenderer.super.extractRenderState(chest, state, partialTicks, cameraPos, crumblingOverlay);
        state.facing = chest.getBlockState().getValue(NativeAncientChestBlock.FACING);
        // The timer is used directly as an angle in degrees.
        state.lid = chest.lidTimer();
    }

    @Override
    public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        poses.pushPose();
        // Turned about the block centre, the same pose the model export samples.
        poses.translate(0.5, 0.5, 0.5);
        // The y rotation is the negated toYRot of the facing. For example, SOUTH gives 0°, NORTH
        // -180° and EAST -270°, all turning about the block centre set by the translate before.
        poses.rotateDegrees(Axis.YP, -state.facing.toYRot());
        poses.translate(-0.5, -0.5, -0.5);
        // The scale is applied last, so the model's pixel units map to 1/16 of a block inside the
        // rotated frame.
        poses.scale(1 / 16.0F, 1 / 16.0F, 1 / 16.0F);
        // A negative x-rotation raises the front of the lid. A timer of 0 leaves it flat, and 91
        // gives about -1.588 rad.
        model.getChild("lid").xRot = -state.lid * Mth.DEG_TO_RAD;
        collector.submitModelPart(model, poses, RenderTypes.entityCutout(TEXTURE), state.lightCoords, OverlayTexture.NO_OVERLAY, null);
        // Popping the pose keeps this chest's rotation and scale from reaching whatever is drawn
        // next.
        poses.popPose();
    }

    public static final class State extends BlockEntityRenderState {
        /**
         * Stays NORTH only until extractRenderState overwrites it.
         */
        Direction facing = Direction.NORTH;
        int lid;
    }
}
