/*
 * One generic block entity renderer serves three decorative ANU blocks, chosen by Kind. The
 * constructor bakes that kind's model plus an Anu boss model with its first pair of wings hidden.
 * extractRenderState reads the facing for every block, the lit flag and cooldown fraction for
 * anubite statues, and layer, phase and door timer for sarcophagi. submit then poses and draws
 * from that state alone. Model parts are mutable and belong to this renderer instance, so submit
 * sets the arm and door rotations and the arm visibility on them before drawing.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.garnotec.fossilsport.AnuStatueBlock;
import net.garnotec.fossilsport.AnubiteStatueBlock;
import net.garnotec.fossilsport.AnubiteStatueBlockEntity;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.SarcophagusBlock;
import net.garnotec.fossilsport.SarcophagusBlockEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders model-only ANU blocks through block entity render state.
 */
public final class AnuBlockRenderer<T extends BlockEntity> implements BlockEntityRenderer<T, AnuBlockRenderer.State> {
    private final Kind kind;
    private final ModelPart model;
    private final ModelPart anu;

    public AnuBlockRenderer(Kind kind) {
        this.kind = kind;
        // The switch covers every Kind constant, so model is always assigned.
        this.model = switch (kind) {
            case STATUE -> AnuTotemModel.createBodyLayer().bakeRoot();
            case ANUBITE -> AnubiteModel.createBodyLayer().bakeRoot();
            case SARCOPHAGUS -> SarcophagusModel.createBodyLayer().bakeRoot();
        };
        // The boss model is baked for every kind but is only drawn by the sarcophagus in phase 2.
        this.anu = AnuBossModel.createBodyLayer().bakeRoot();
        // Nothing in this class turns these wings visible again, so they stay hidden in every
        // draw.
        this.anu.getChild("left_wing_1").visible = false;
        this.anu.getChild("right_wing_1").visible = false;
    }

    @Override public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(T blockEntity, State state, float partialTicks, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPos, crumblingOverlay);
        BlockState blockState = blockEntity.getBlockState();
        // Every block this renderer is attached to needs AnuStatueBlock.FACING in its state,
        // because getValue throws for a property the state lacks.
        state.facing = blockState.getValue(AnuStatueBlock.FACING);

        if (blockEntity instanceof AnubiteStatueBlockEntity anubite) {
            state.lit = blockState.getValue(AnubiteStatueBlock.LIT);
            // The cast happens before the division, so the result is fractional. For example, 30
            // of 60 ticks gives 0.5. A duration of 0 would give a non-finite value.
            state.cooldown = (float) anubite.getCooldown() / anubite.getCooldownDuration();
        }
        if (blockEntity instanceof SarcophagusBlockEntity sarcophagus) {
            state.layer = blockState.getValue(SarcophagusBlock.LAYER);
            state.phase = sarcophagus.getState();
            state.timer = sarcophagus.getDoorTimer();
        }
    }

    @Override public boolean shouldRenderOffScreen() { return true; }

    @Override
    public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        // Only the sarcophagus block at layer 0 draws the model; blocks at any other layer return
        // before pushing a pose.
        if (kind == Kind.SARCOPHAGUS && state.layer != 0) return;

        poses.pushPose();
        if (kind == Kind.SARCOPHAGUS) {
            // Flips Y and Z after shifting one block up and forward, so the model is drawn
            // upside-down and mirrored front to back within the block space. The next translate
            // then moves it to the block centre before the facing rotation.
            poses.translate(0, 1, 1);
            poses.scale(1, -1, -1);
            poses.translate(0.5, -0.5, 0.5);
            poses.rotateDegrees(Axis.YP, state.facing.toYRot());
            // The timer is read as degrees. For example, timer 90 opens the front by π/2 radians.
            // The angle is set on every draw because the part is shared between draws.
            model.getChild("root").getChild("front").yRot = state.timer * Mth.DEG_TO_RAD;
            draw(model, poses, collector, state, state.phase == 1 ? "sarcophagus_awakened" : "sarcophagus");
            // Phase 2 additionally draws the boss inside, in two passes: the arms, then the body.
            if (state.phase == 2) {
                // Pull the boss down and forward into the sarcophagus.
                poses.translate(0, -0.10, 0.02);

                // Arms are drawn narrower on their own, then hidden for the body pass.
                poses.pushPose();
                poses.translate(0, 0, 0.01);
                // Squeezes only the arm pass to 85% along X.
                poses.scale(0.85f, 1f, 1f);
                draw(anu.getChild("left_arm"), poses, collector, state, "anu_boss");
                draw(anu.getChild("right_arm"), poses, collector, state, "anu_boss");
                poses.popPose();

                // The arms are hidden so the full-model pass skips them, then made visible again,
                // because the same shared parts are drawn on their own in the next phase-2 draw.
                anu.getChild("left_arm").visible = false;
                anu.getChild("right_arm").visible = false;
                draw(anu, poses, collector, state, "anu_boss");
                anu.getChild("left_arm").visible = true;
                anu.getChild("right_arm").visible = true;
            }
        } else {
            // Moves to the block centre, 1.5 blocks up. It then turns the model upright with a
            // 180° roll and faces it with facing + 180°.
            poses.translate(0.5, 1.5, 0.5);
            poses.rotateDegrees(Axis.ZP, 180);
            poses.rotateDegrees(Axis.YP, state.facing.toYRot() + 180);
            if (kind == Kind.ANUBITE) {
                // A lit statue holds the arm at -130°. Otherwise the arm follows the cooldown
                // fraction: 0 gives -130°, 0.5 gives -65°, and 1 gives 0°.
                model.getChild("right_arm").xRot = (state.lit ? -130 : Mth.lerp(state.cooldown, -130, 0)) * Mth.DEG_TO_RAD;
            }
            // The sarcophagus was handled above, so only STATUE takes anu_totem and ANUBITE takes
            // anubite_statue.
            draw(model, poses, collector, state, kind == Kind.STATUE ? "anu_totem" : "anubite_statue");
        }
        poses.popPose();
    }

    private static void draw(ModelPart model, PoseStack poses, SubmitNodeCollector collector, State state, String texture) {
        // Builds the texture id on each call and draws with the light taken from the state,
        // without any overlay.
        collector.submitModelPart(model, poses, RenderTypes.entityCutout(FossilsRegistry.id("textures/entity/" + texture + ".png")), state.lightCoords, OverlayTexture.NO_OVERLAY, null);
    }

    /** The decorative block kinds drawn by this renderer. */
    public enum Kind { STATUE, ANUBITE, SARCOPHAGUS }

    /** Render state extracted from the block entity. */
    public static final class State extends BlockEntityRenderState {
        /**
         * facing starts at NORTH. The other fields keep their zero and false defaults for block
         * entities that do not set them.
         */
        Direction facing = Direction.NORTH;
        boolean lit;
        int layer, phase, timer;
        float cooldown;
    }
}
