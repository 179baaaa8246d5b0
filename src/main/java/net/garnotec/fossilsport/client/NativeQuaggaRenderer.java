/*
 * Renders the quagga on vanilla's DonkeyRenderState. Extraction adds the eating, rearing and chest
 * state to the usual mob fields. submit picks the foal or adult model. Model builds its geometry
 * from two numbers, legTop and the half-length, and setupAnim combines stride, rearing, grazing
 * and chest visibility into absolute angles each frame.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeQuaggaEntity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * The quagga, on the donkey render state: an adult and a foal model, switched by age.
 */
public final class NativeQuaggaRenderer extends MobRenderer<NativeQuaggaEntity, DonkeyRenderState, NativeQuaggaRenderer.Model> {
    /**
     * One texture serves every quagga, adult or foal, with or without a saddle.
     */
    private static final Identifier TEXTURE = FossilsRegistry.id("textures/entity/quagga/quagga_saddled.png");
    private final Model adult;
    private final Model baby;

    public NativeQuaggaRenderer(EntityRendererProvider.Context context) {
        this(context, new Model(false), new Model(true));
    }

    private NativeQuaggaRenderer(EntityRendererProvider.Context context, Model adult, Model baby) {
        // The adult model is the starting one; the shadow radius is 0.75 blocks.
        super(context, adult, 0.75F);
        this.adult = adult;
        this.baby = baby;
    }

    @Override
    public DonkeyRenderState createRenderState() {
        return new DonkeyRenderState();
    }

    @Override
    public void extractRenderState(NativeQuaggaEntity quagga, DonkeyRenderState state, float partialTicks) {
        super.extractRenderState(quagga, state, partialTicks);
        // The eating and rearing amounts are interpolated by partialTicks, so the poses move
        // smoothly between ticks.
        state.eatAnimation = quagga.getEatAnim(partialTicks);
        state.standAnimation = quagga.getStandAnim(partialTicks);
        state.hasChest = quagga.hasChest();
    }

    @Override
    public Identifier getTextureLocation(DonkeyRenderState state) {
        return TEXTURE;
    }

    @Override
    public void submit(DonkeyRenderState state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        // The choice must come before super.submit, which draws whatever the model field holds.
        model = state.isBaby ? baby : adult;
        super.submit(state, poses, collector, camera);
    }

    /** A striped horse on a 64x64 texture; the foal has a shorter body on longer legs. */
    public static final class Model extends EntityModel<DonkeyRenderState> {
        private final ModelPart body;
        private final ModelPart neck;
        private final ModelPart leftChest;
        private final ModelPart rightChest;
        private final ModelPart leftFrontLeg;
        private final ModelPart rightFrontLeg;
        private final ModelPart leftHindLeg;
        private final ModelPart rightHindLeg;

        public Model(boolean baby) {
            // Each instance bakes its own layer, so the foal's shorter body and longer legs never
            // mix with the adult's.
            super(createLayer(baby).bakeRoot());
            ModelPart root = root();
            body = root.getChild("body");
            neck = root.getChild("neck");
            // The chests are children of the body, so they tilt with it when the quagga rears.
            leftChest = body.getChild("left_chest");
            rightChest = body.getChild("right_chest");
            leftFrontLeg = root.getChild("left_front_leg");
            rightFrontLeg = root.getChild("right_front_leg");
            leftHindLeg = root.getChild("left_hind_leg");
            rightHindLeg = root.getChild("right_hind_leg");
        }

        private static LayerDefinition createLayer(boolean baby) {
            // legTop is the y, in pixels with y growing down to ground at 24, where the legs meet
            // the body. Legs are therefore 11 pixels for the adult and 14 for the foal.
            float legTop = baby ? 10 : 13;
            // length is half the body length: the adult body is 20 pixels long and the foal's 14.
            float length = baby ? 7 : 10;
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();
            // The body box runs y -8..2 about a pivot at legTop-2. For the adult that pivot is 11,
            // so the body spans y 3..13 and its underside meets the legs at 13.
            PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 32)
                    .addBox(-5, -8, -length, 10, 10, length * 2), PartPose.offset(0, legTop - 2, 0));
            // The tail hangs from the rear end at z = length, tilted 0.5236 rad (30°) about x.
            body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(42, 36).addBox(-1.5F, 0, 0, 3, 14, 4),
                    PartPose.offsetAndRotation(0, -5, length, 0.5236F, 0, 0));
            // The packs sit at x ±5, flush with the body's sides; the right one uses a mirrored
            // copy of the same texture region.
            body.addOrReplaceChild("left_chest", CubeListBuilder.create().texOffs(26, 21).addBox(0, 0, -4, 3, 8, 8),
                    PartPose.offset(5, -6, 3));
            body.addOrReplaceChild("right_chest", CubeListBuilder.create().texOffs(26, 21).mirror().addBox(-3, 0, -4, 3, 8, 8),
                    PartPose.offset(-5, -6, 3));
            // The neck starts two pixels behind the front end, at z -8 for the adult, with its
            // pivot at legTop-6. It tilts 30°, the same base angle setupAnim restores.
            PartDefinition neck = root.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(0, 35)
                    .addBox(-2, -11, -3, 4, 12, 7), PartPose.offsetAndRotation(0, legTop - 6, -length + 2, 0.5236F, 0, 0));
            // The head boxes (skull, muzzle and two ears) are drawn on the neck, so they follow
            // its tilt when the quagga grazes or rears.
            neck.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 13).addBox(-3, -11, -7, 6, 5, 7)
                    .texOffs(0, 25).addBox(-2, -11, -12, 4, 5, 5)
                    .texOffs(19, 16).addBox(0.5F, -14, 2, 2, 3, 1)
                    .texOffs(19, 16).mirror().addBox(-2.5F, -14, 2, 2, 3, 1), PartPose.ZERO);
            // One builder serves all four legs. Its height, 24-legTop, makes every foot reach y
            // 24; for the adult that is 13 + 11.
            CubeListBuilder leg = CubeListBuilder.create().texOffs(48, 21).addBox(-2, 0, -2, 4, 24 - legTop, 4);
            // Legs stand two pixels in from the body ends, at z ±8 for the adult and ±5 for the
            // foal.
            root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(3, legTop, -length + 2));
            root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-3, legTop, -length + 2));
            root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(3, legTop, length - 2));
            root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-3, legTop, length - 2));
            return LayerDefinition.create(mesh, 64, 64);
        }

        @Override
        public void setupAnim(DonkeyRenderState state) {
            super.setupAnim(state);
            // The stride amplitude is 1.4·walkAnimationSpeed rad, so a standing quagga has no leg
            // swing.
            float stride = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
            // Rearing lifts the front legs and tips the body back; eating lowers the head.
            float rear = state.standAnimation;
            // With rear 0 the front legs take ±stride. With rear 1 the stride drops out and both
            // front legs sit at -1.2 rad, lifted; the hind legs always keep their full stride.
            leftFrontLeg.xRot = stride * (1 - rear) - rear * 1.2F;
            rightFrontLeg.xRot = -stride * (1 - rear) - rear * 1.2F;
            leftHindLeg.xRot = -stride;
            rightHindLeg.xRot = stride;
            // At full rear the body tips back by 0.7 rad.
            body.xRot = -rear * 0.7F;
            // 0.5236 restores the built tilt. With rear 0 and eat 1, for example, the neck reaches
            // 2.1236 rad, head down to graze. Because every angle here is assigned rather than
            // added, nothing builds up across frames.
            neck.xRot = 0.5236F - rear * 0.5F + state.eatAnimation * 1.6F;
            // The packs are hidden whenever hasChest is false.
            leftChest.visible = state.hasChest;
            rightChest.visible = state.hasChest;
        }
    }
}
