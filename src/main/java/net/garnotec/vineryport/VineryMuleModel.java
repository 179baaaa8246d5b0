/*
 * Defines the mule's part tree and animates it from its render state. getTexturedModelData builds
 * the mesh; the constructor looks up the parts by the same names, so renaming one means changing
 * both places. setupAnim first lets the base class reset every part to its rest pose, then writes
 * only the rotations and visibility it controls. A value left unset in a frame therefore falls
 * back to rest.
 */
package net.garnotec.vineryport;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Box model of the winemaker's mule: body with a saddle, neck and head, four legs and a tail, on a
 * 64x64 texture. The pose comes only from VineryMuleRenderState.
 */
@Environment(EnvType.CLIENT)
public final class VineryMuleModel extends EntityModel<VineryMuleRenderState> {
    /**
     * The "main" layer under the mod's "mule" id; the layer definition and the renderer must use
     * this same location.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(VineryRegistry.id("mule"), "main");
    /**
     * The neck leans forward by this much at rest.
     */
    private static final float NECK_TILT = 0.5F;
    /**
     * Body is a child of the root; saddle and tail are attached to it, so they tilt when the body
     * rears.
     */
    private final ModelPart body;
    private final ModelPart saddle;
    private final ModelPart neck;
    private final ModelPart tail;
    private final ModelPart leftHindLeg;
    private final ModelPart rightHindLeg;
    private final ModelPart leftFrontLeg;
    private final ModelPart rightFrontLeg;

    public VineryMuleModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        // Saddle and tail are fetched from body, not root, because that is where the mesh attaches
        // them.
        this.saddle = body.getChild("saddle");
        this.neck = root.getChild("neck");
        this.tail = body.getChild("tail");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
    }

    public static LayerDefinition getTexturedModelData() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A 10 by 9 by 20 trunk pivoted 11 units down, spanning z -10 to 10.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -8.0F, -10.0F, 10.0F, 9.0F, 20.0F), PartPose.offset(0.0F, 11.0F, 0.0F));
        // Half a unit wider and higher than the body on each side, so it sits over the surface
        // instead of inside it.
        body.addOrReplaceChild("saddle",
                CubeListBuilder.create().texOffs(0, 29).addBox(-5.5F, -8.5F, -4.0F, 11.0F, 2.0F, 8.0F), PartPose.ZERO);
        // Pivoted at z 10, the body's back face, hanging down and tilted back by 0.4 radians.
        body.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(42, 29).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 12.0F, 3.0F), PartPose.offsetAndRotation(0.0F, -7.0F, 10.0F, 0.4F, 0.0F, 0.0F));
        // Pivoted near the body's front, z -9, and leaning forward by NECK_TILT at rest; setupAnim
        // adds to this same base.
        PartDefinition neck = root.addOrReplaceChild("neck",
                CubeListBuilder.create().texOffs(0, 39).addBox(-2.0F, -10.0F, -2.0F, 4.0F, 11.0F, 5.0F), PartPose.offsetAndRotation(0.0F, 5.0F, -9.0F, NECK_TILT, 0.0F, 0.0F));
        // Head and both ears hang off the neck, so they follow its turn and tilt; the two ears
        // share one texture region.
        neck.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(18, 39).addBox(-3.0F, -15.0F, -5.0F, 6.0F, 5.0F, 9.0F)
                        .texOffs(48, 0).addBox(-2.5F, -18.0F, 1.0F, 2.0F, 3.0F, 1.0F)
                        .texOffs(48, 0).addBox(0.5F, -18.0F, 1.0F, 2.0F, 3.0F, 1.0F), PartPose.ZERO);
        // One cube list shared by all four legs; each is 12 tall from a pivot at y 12, so it
        // reaches y 24.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(48, 8).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F);
        // Legs sit 3 units to each side of centre and 8 units fore or aft.
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(3.0F, 12.0F, 8.0F));
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-3.0F, 12.0F, 8.0F));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(3.0F, 12.0F, -8.0F));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-3.0F, 12.0F, -8.0F));
        // The texture offsets above assume this 64 by 64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Starts from the rest pose each frame. Legs swing in diagonal pairs with the walk cycle, the
     * neck follows the head turn and pitch and dips while eating, rearing tips the body back, and
     * the tail swishes while the mule flicks it.
     */
    @Override
    public void setupAnim(VineryMuleRenderState state) {
        // The base call resets every part to its rest pose before the lines below change any of
        // them.
        super.setupAnim(state);
        // The swing is zero when walk speed is zero; at full speed it peaks at 1.4 radians each
        // way.
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
        // Left hind and right front move together, opposite the other diagonal pair.
        leftHindLeg.xRot = swing;
        rightFrontLeg.xRot = swing;
        rightHindLeg.xRot = -swing;
        leftFrontLeg.xRot = -swing;
        // Head yaw relative to the body, limited to 40 degrees either way; a head at 70 with the
        // body at 10 gives 60, clamped to 40.
        float headTurn = Mth.clamp(state.horseHeadRot - state.horseBodyRot, -40.0F, 40.0F);
        neck.yRot = headTurn * Mth.DEG_TO_RAD;
        // Rest tilt plus head pitch, in radians, plus up to 1.5 radians more when eatAnimation is
        // 1.
        neck.xRot = NECK_TILT + state.horsePitch * Mth.DEG_TO_RAD + state.eatAnimation * 1.5F;
        // The minus sign tips the body back; a full stand of 1 gives -0.6 radians, and the saddle
        // and tail follow.
        body.xRot = -state.standAnimation * 0.6F;
        saddle.visible = state.saddled;
        // When the tail is not animated it keeps the rest yaw from the reset above.
        if (state.animateTail) tail.yRot = Mth.cos(state.ageInTicks * 0.7F) * 0.5F;
    }
}
