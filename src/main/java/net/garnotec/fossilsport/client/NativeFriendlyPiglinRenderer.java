/*
 * Renders the friendly piglin with the vanilla zombified piglin texture on the SentryPiglinModel
 * body. Extraction copies the usual mob state, then the held-item and arm state, then the sitting
 * and aggressive flags. submit then picks the adult or baby model from isBaby before handing over
 * to MobRenderer. Model.setupAnim lays sitting, combat and swing poses over the walk cycle from
 * NativeHumanoidModel.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.garnotec.fossilsport.NativeFriendlyPiglin;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * The friendly piglin summoned by the ancient sword, drawn as a zombified piglin on the piglin
 * body. It sits when told to and raises its arms when it fights.
 */
public final class NativeFriendlyPiglinRenderer extends MobRenderer<NativeFriendlyPiglin, NativeFriendlyPiglinRenderer.State, NativeFriendlyPiglinRenderer.Model> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/piglin/zombified_piglin.png");
    /**
     * Both models are built once per renderer, and the inherited model field is switched between
     * them on each submit.
     */
    private final Model adult;
    private final Model baby;

    public NativeFriendlyPiglinRenderer(EntityRendererProvider.Context context) {
        this(context, new Model(false), new Model(true));
    }

    private NativeFriendlyPiglinRenderer(EntityRendererProvider.Context context, Model adult, Model baby) {
        // The adult is the starting model; the shadow radius is 0.5 blocks.
        super(context, adult, 0.5F);
        this.adult = adult;
        this.baby = baby;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NativeFriendlyPiglin piglin, State state, float partialTicks) {
        super.extractRenderState(piglin, state, partialTicks);
        // Fills the held-item and arm fields, such as mainArm, that the swing pose reads.
        ArmedEntityRenderState.extractArmedEntityRenderState(piglin, state, itemModelResolver, partialTicks);
        state.sitting = piglin.isInSittingPose();
        state.aggressive = piglin.isAggressive();
    }

    @Override
    public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        // Every entity is extracted before any is submitted, so the model is chosen here.
        model = state.isBaby ? baby : adult;
        // This call must come after the assignment above, because the base submit draws whatever
        // the model field holds.
        super.submit(state, poses, collector, camera);
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return TEXTURE;
    }

    public static final class State extends HumanoidRenderState {
        public boolean sitting;
        public boolean aggressive;
    }

    /** The piglin body of SentryPiglinModel; the baby's head is drawn larger. */
    public static final class Model extends NativeHumanoidModel<State> {
        public Model(boolean baby) {
            // Each Model bakes its own copy of the layer, so scaling the baby's head leaves the
            // adult's untouched.
            super(SentryPiglinModel.createBodyLayer().bakeRoot());
            if (baby) {
                // Scaling the head also scales its children, the hat and the ears, by 1.4 along
                // every axis about the head's pivot.
                head.xScale = head.yScale = head.zScale = 1.4F;
            }
        }

        @Override
        public void setupAnim(State state) {
            // super runs first for the look and walk swing; the sitting branch then overwrites
            // those limb angles with fixed values.
            super.setupAnim(state);
            if (state.sitting) {
                // Legs forward and apart, arms resting on the knees.
                rightLeg.xRot = leftLeg.xRot = -1.4137F;
                rightLeg.yRot = 0.3142F;
                leftLeg.yRot = -0.3142F;
                rightArm.xRot = leftArm.xRot = -0.6283F;
                // Returning here skips the combat and swing poses while the piglin sits.
                return;
            }
            if (state.aggressive) {
                // These subtract from the walk swing instead of replacing it, raising both arms by
                // 1.2 rad, about 69°.
                rightArm.xRot -= 1.2F;
                leftArm.xRot -= 1.2F;
            }
            if (state.currentSwing != null) {
                // The main arm strikes down over the swing.
                ModelPart striking = state.mainArm == HumanoidArm.LEFT ? leftArm : rightArm;
                // sin(swingAnimation·π) goes 0 → 1 → 0 over the swing. At 0.5 it adds the full 1.2
                // rad, and at 0 or 1 it adds nothing.
                striking.xRot -= Mth.sin(state.swingAnimation * Mth.PI) * 1.2F;
            }
        }
    }
}
