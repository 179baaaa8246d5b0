/*
 * Renders the scratching post, log swing and ball toys through GeckoLib. extractRenderState works
 * out the texture, roll and swing angles for each frame and stores them in the render state under
 * data tickets. The model's texture lookup and adjustModelBonesForRender read them back, with
 * defaults if absent. Balls are also tinted from their dye-name variant.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.FossilsToys;
import net.garnotec.fossilsport.NativeToyEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

public final class NativeToyRenderer<R extends EntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeToyEntity, R> {
    /**
     * Keys that carry per-frame values from extraction to the texture lookup and bone adjustment.
     */
    private static final DataTicket<Identifier> TEXTURE = DataTicket.create("fossil_toy_texture", Identifier.class);
    private static final DataTicket<Float> ROLL = DataTicket.create("fossil_toy_roll", Float.class);
    private static final DataTicket<Float> SWING_X = DataTicket.create("fossil_toy_swing_x", Float.class);
    private static final DataTicket<Float> SWING_Z = DataTicket.create("fossil_toy_swing_z", Float.class);

    private final FossilsToys.Kind kind;

    public NativeToyRenderer(EntityRendererProvider.Context context, FossilsToys.Kind kind) {
        super(context, new DefaultedEntityGeoModel<>(FossilsRegistry.id(kind.id)) {
            @Override
            public Identifier getTextureResource(GeoRenderState state) {
                // Falls back to the white ball texture if no texture ticket was stored.
                return state.getOrDefaultGeckolibData(NativeToyRenderer.TEXTURE, FossilsRegistry.id("textures/entity/toy/ball_white.png"));
            }
        });
        this.kind = kind;
        shadowRadius = 0.3f;
    }

    @Override
    public int getRenderColor(NativeToyEntity entity, Void relatedObject, float partialTick) {
        // Only balls are tinted. The variant is read as a dye name, unknown names fall back to
        // white, and OR-ing 0xFF000000 forces full alpha. Other kinds return -1, full white,
        // meaning no tint.
        return kind == FossilsToys.Kind.BALL ? 0xFF000000 | DyeColor.byName(entity.variant(), DyeColor.WHITE).getTextureDiffuseColor() : -1;
    }

    @Override
    public void extractRenderState(NativeToyEntity entity, R renderState, float partial) {
        super.extractRenderState(entity, renderState, partial);
        // Invalid entities use "oak". A valid LOG with variant "birch" maps to
        // textures/entity/toy/log_swing_birch.png, while balls always use ball_white and get their
        // colour from the tint.
        var variant = entity.valid() ? entity.variant() : "oak";
        renderState.addGeckolibData(TEXTURE, FossilsRegistry.id("textures/entity/toy/" + switch (kind) {
            case POST -> "scratching_post_" + variant;
            case LOG -> "log_swing_" + variant;
            case BALL -> "ball_white";
        } + ".png"));
        // Pitch in degrees becomes the ball's roll in radians.
        renderState.addGeckolibData(ROLL, entity.getXRot() * (float) Math.PI / 180.0f);
        // Damped oscillation over the remaining swing ticks
        float elapsed = 40 - entity.swingTicks() + partial;
        // With swingTicks 40 and partial 0, elapsed is 0 and swing is 0. With swingTicks 30,
        // elapsed is 10 and swing is 0.5*sin(5)/e, about -0.18. Swing is 0 once swingTicks reaches
        // 0.
        float swing = entity.swingTicks() > 0 ? (float) ((1.0 / 2.0) * Math.sin(elapsed * (1.0 / 2.0)) / Math.exp(elapsed / 10.0f)) : 0.0f;
        // The shared swing amount is split across X and Z by the entity's swing direction.
        renderState.addGeckolibData(SWING_X, swing * entity.swingX());
        renderState.addGeckolibData(SWING_Z, swing * entity.swingZ());
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots boneSnapshots) {
        super.adjustModelBonesForRender(renderPassInfo, boneSnapshots);
        // Only the ball rolls about X and only the log's rope1 bone swings; posts get no extra
        // adjustment. ifPresent skips models lacking the bone.
        if (kind == FossilsToys.Kind.BALL) {
            boneSnapshots.ifPresent("ball", it -> it.setRotX(renderPassInfo.renderState().getOrDefaultGeckolibData(ROLL, 0.0f)));
        }
        if (kind == FossilsToys.Kind.LOG) {
            boneSnapshots.ifPresent("rope1", it -> it.setRotation(renderPassInfo.renderState().getOrDefaultGeckolibData(SWING_X, 0.0f), 0.0f, renderPassInfo.renderState().getOrDefaultGeckolibData(SWING_Z, 0.0f)));
        }
    }
}
