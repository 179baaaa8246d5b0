/*
 * Holds the entity renderers for the ANU content; the class itself only carries SENTRY_LAYER and
 * is never instantiated. NativeMob is the shared mob renderer: it fixes one texture per renderer
 * and extracts held-item state plus a flying flag into AnuRenderState. Boss and Totem build on
 * NativeMob and add Overlay layers. Sentry reuses the piglin renderer with its own model layer and
 * texture. Dead draws a single baked model that fades with age. Totem spins faster over time and
 * surrounds itself with beams whose number grows and which fade out near the end.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.garnotec.fossilsport.AnuBoss;
import net.garnotec.fossilsport.AnuDead;
import net.garnotec.fossilsport.AnuTotem;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.PiglinRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

import org.joml.Matrix4f;

public final class AnuEntityRenderers {
    /**
     * Passed as both of the first two model-layer arguments of the piglin renderer.
     */
    public static final ModelLayerLocation SENTRY_LAYER = new ModelLayerLocation(FossilsRegistry.id("sentry_piglin"), "main");
    private AnuEntityRenderers() {}

    public static class NativeMob<T extends Mob, M extends EntityModel<AnuRenderState>> extends MobRenderer<T, AnuRenderState, M> {
        private final Identifier texture;

        public NativeMob(EntityRendererProvider.Context context, M model, String texture) {
            // Every NativeMob casts a shadow of radius 0.5, and the texture name is resolved once
            // here into textures/entity/<name>.png.
            super(context, model, 0.5f);
            this.texture = FossilsRegistry.id("textures/entity/" + texture + ".png");
        }

        @Override public AnuRenderState createRenderState() { return new AnuRenderState(); }
        @Override public Identifier getTextureLocation(AnuRenderState state) { return texture; }

        @Override
        public void extractRenderState(T entity, AnuRenderState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // Fills the held-item fields of the state, which the ItemInHandLayer added by Boss
            // reads.
            ArmedEntityRenderState.extractArmedEntityRenderState(entity, state, itemModelResolver, partialTicks);
            // Only an AnuBoss whose current phase reports flying sets this to true; every other
            // entity gets false.
            state.flying = entity instanceof AnuBoss boss && boss.phaseSystem.getCurrentPhase().isFlying();
        }
    }

    public static final class Sentry extends PiglinRenderer {
        public Sentry(EntityRendererProvider.Context context) {
            super(context, SENTRY_LAYER, SENTRY_LAYER, ModelLayers.PIGLIN_BRUTE_ARMOR, ModelLayers.PIGLIN_BRUTE_ARMOR);
        }
        @Override public Identifier getTextureLocation(PiglinRenderState state) { return FossilsRegistry.id("textures/entity/sentry_piglin.png"); }
    }

    public static final class Boss extends NativeMob<AnuBoss, AnuBossModel> {
        public Boss(EntityRendererProvider.Context context) {
            super(context, new AnuBossModel(), "anu_boss");
            // Layers are added in order: first the held item, then the overlay at full opacity.
            addLayer(new ItemInHandLayer<>(this));
            addLayer(new Overlay<>(this, "anu_boss_overlay", false));
        }
    }

    public static final class Dead extends EntityRenderer<AnuDead, EntityRenderState> {
        /**
         * The model is baked once per renderer instance and reused for every corpse.
         */
        private final ModelPart model = AnuDeadModel.createBodyLayer().bakeRoot();
        public Dead(EntityRendererProvider.Context context) { super(context); }
        @Override public EntityRenderState createRenderState() { return new EntityRenderState(); }

        @Override
        public void submit(EntityRenderState state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
            poses.pushPose();
            poses.translate(0, 0.125, 0.6);
            poses.scale(-1, -1, 1);
            poses.rotateDegrees(Axis.XP, -90);
            // The model is opaque through age 40. After that, alpha falls by about 0.01 per 63
            // ticks, starting near 0.99 at age 41 ((41+25)/63*0.01 ≈ 0.0105). It stops at the 0.05
            // floor from age 5960, where (5960+25)/63*0.01 = 0.95.
            float alpha = state.ageInTicks > 40 ? (float) Math.max(0.05, 1 - (state.ageInTicks + 25) / 63.0f * 0.01f) : 1;
            collector.submitModelPart(model, poses, RenderTypes.entityTranslucent(FossilsRegistry.id("textures/entity/anu_boss.png")),
                    state.lightCoords, OverlayTexture.NO_OVERLAY, null, ((int) (alpha * 255.0f) << 24) | 0xFFFFFF, state.outlineColor);
            poses.popPose();
            // This runs after popPose, so the parent's drawing uses the untransformed pose.
            super.submit(state, poses, collector, camera);
        }
    }

    public static final class Totem extends NativeMob<AnuTotem, AnuTotemModel> {
        public Totem(EntityRendererProvider.Context context) {
            super(context, new AnuTotemModel(), "anu_totem");
            addLayer(new Overlay<>(this, "anu_totem_layer", true));
        }

        @Override
        protected void setupRotations(AnuRenderState state, PoseStack poses, float bob, float yRot) {
            super.setupRotations(state, poses, bob, yRot);
            // The spin angle grows with the square of age: 15° at age 10 and 60° at age 20, so the
            // totem turns ever faster.
            poses.rotateDegrees(Axis.YP, state.ageInTicks * state.ageInTicks * 0.15f);
        }

        @Override
        public void submit(AnuRenderState state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
            super.submit(state, poses, collector, camera);
            // Beam count grows with age; beams fade out over the last fifth of the lifetime.
            float progress = Math.clamp(state.ageInTicks / 200.0f, 0.0f, 1.01f);
            // For example, progress 0.9 gives fade 0.5. fade stays at 0 until progress passes 0.8.
            float fade = Math.clamp((progress - 0.8f) / 0.2f, 0.0f, 1.0f);
            collector.submitCustomGeometry(poses, RenderTypes.lightning(), (pose, buffer) -> {
                PoseStack ray = new PoseStack();
                ray.mulPose(pose.pose());
                ray.translate(0, 1.5, 0);
                // The fixed seed replays the same random sequence every frame, so beams keep their
                // directions between frames. The rotations are never popped, so each beam's
                // orientation builds on the previous one.
                Random random = new Random(432L);
                float halfSqrt3 = (float) (Math.sqrt(3.0) / 2.0);
                // The bound is (p + p²)/2 * 60 beams: p = 0.5 gives 22.5, so 23 beams. p = 1 gives
                // 60, and the 1.01 cap gives up to 61.
                for (int index = 0; index < (progress + progress * progress) / 2 * 60; index++) {
                    ray.rotateDegrees(Axis.XP, random.nextFloat() * 360);
                    ray.rotateDegrees(Axis.YP, random.nextFloat() * 360);
                    ray.rotateDegrees(Axis.ZP, random.nextFloat() * 360);
                    ray.rotateDegrees(Axis.XP, random.nextFloat() * 360);
                    ray.rotateDegrees(Axis.YP, random.nextFloat() * 360);
                    // The extra progress * 90 twist slowly turns the whole beam pattern as the
                    // totem ages.
                    ray.rotateDegrees(Axis.ZP, random.nextFloat() * 360 + progress * 90);
                    // Beams are 5 to 25 units long and 1 to 3 wide. During the fade they stretch
                    // by up to 10 more units and widen by up to 2 more.
                    float y = random.nextFloat() * 20 + 5 + fade * 10;
                    float scale = random.nextFloat() * 2 + 1 + fade * 2;
                    Matrix4f matrix = ray.last().pose();
                    // This goes from 255 at fade 0 to 0 at fade 1, and only the centre vertex uses
                    // it.
                    int alpha = (int) (255 * (1 - fade));
                    // The tips form an equilateral triangle of circumradius scale at height y;
                    // halfSqrt3 holds √3/2.
                    float[][] tips = {{-halfSqrt3 * scale, y, -0.5f * scale}, {halfSqrt3 * scale, y, -0.5f * scale}, {0, y, scale}};
                    for (int edge = 0; edge < 3; edge++) {
                        // Each edge adds one triangle from the origin to two adjacent tips, so
                        // every beam is a three-sided spike. The tips have alpha 0, so colour
                        // fades out toward the end of each beam.
                        buffer.addVertex(matrix, 0, 0, 0).setColor(0x42, 0, 0xB0, alpha);
                        float[] a = tips[edge];
                        float[] b = tips[(edge + 1) % 3];
                        buffer.addVertex(matrix, a[0], a[1], a[2]).setColor(255, 0, 0, 0);
                        buffer.addVertex(matrix, b[0], b[1], b[2]).setColor(255, 0, 0, 0);
                    }
                }
            });
        }
    }

    /** Translucent texture layer over the parent model, optionally fading in with age; ignores the hurt tint. */
    private static final class Overlay<M extends EntityModel<AnuRenderState>> extends RenderLayer<AnuRenderState, M> {
        private final Identifier texture;
        private final boolean fade;
        Overlay(RenderLayerParent<AnuRenderState, M> parent, String texture, boolean fade) {
            super(parent);
            this.texture = FossilsRegistry.id("textures/entity/" + texture + ".png");
            this.fade = fade;
        }

        @Override
        public void submit(PoseStack poses, SubmitNodeCollector collector, int light, AnuRenderState state, float yRot, float xRot) {
            // With fade on, alpha ramps over the first 200 ticks. For example, age 100 gives
            // (int)(0.5 * 255) = 127, and from age 200 on it is clamped to 255.
            int alpha = this.fade ? Math.clamp((int) (state.ageInTicks / 200.0F * 255.0f), 0, 255) : 255;
            // The alpha goes in the top byte of an otherwise white colour, so the texture is only
            // made translucent, not tinted.
            collector.submitModel(this.getParentModel(), state, poses,
                    RenderTypes.entityTranslucent(this.texture), light, OverlayTexture.NO_OVERLAY,
                    alpha << 24 | 0xFFFFFF, null, state.outlineColor);
        }
    }
}
