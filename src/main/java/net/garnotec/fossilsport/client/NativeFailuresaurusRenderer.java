/*
 * Renders failuresaurus entities, choosing the model, texture and animation files from the
 * entity's variant string. extractRenderState lowercases the variant and stores it on the render
 * state. The model lookup, texture lookup and render type choice read it back from there and
 * default to dodo. The animation lookup reads the variant directly from the entity instead. A
 * variant v therefore resolves to failuresaurus_v.geo.json, failuresaurus_v.png and
 * failuresaurus_v.animation.json, so each variant needs all three files.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Locale;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeFailuresaurus;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class NativeFailuresaurusRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeFailuresaurus, R> {
	private static final DataTicket<String> VARIANT = DataTicket.create("fossil_failuresaurus_variant", String.class);

	public NativeFailuresaurusRenderer(EntityRendererProvider.Context context) {
		// The dodo id is only the base; the three overrides below build the model, texture and
		// animation paths from the variant.
		super(context, new DefaultedEntityGeoModel<>(FossilsRegistry.id("failuresaurus_dodo")) {
			@Override
			public Identifier getModelResource(GeoRenderState renderState) {
				return FossilsRegistry.id("geckolib/models/entity/failuresaurus_" + renderState.getOrDefaultGeckolibData(VARIANT, "dodo") + ".geo.json");
			}

			@Override
			public Identifier getTextureResource(GeoRenderState renderState) {
				return FossilsRegistry.id("textures/entity/failuresaurus/failuresaurus_" + renderState.getOrDefaultGeckolibData(VARIANT, "dodo") + ".png");
			}

			@SuppressWarnings("deprecation")
			@Override
			public Identifier getAnimationResource(NativeFailuresaurus animatable) {
				// This uses the same Locale.ROOT lowercasing as the stored variant, so a variant
				// "Flying" resolves to failuresaurus_flying on every path regardless of the system
				// locale.
				return FossilsRegistry.id("geckolib/animations/entity/failuresaurus_" + animatable.getVariant().toLowerCase(Locale.ROOT) + ".animation.json");
			}
		});
	}

	@Override
	public void extractRenderState(NativeFailuresaurus entity, R renderState, float partialTick) {
		super.extractRenderState(entity, renderState, partialTick);
		// The variant is stored after the super call and lowercased with the root locale, so it
		// matches the animation path.
		renderState.addGeckolibData(VARIANT, entity.getVariant().toLowerCase(Locale.ROOT));
	}

	@Override
	public RenderType getRenderType(R renderState, Identifier texture) {
		String variant = renderState.getOrDefaultGeckolibData(VARIANT, "dodo");
		// The flying and sauropod variants get entityCutout. Every other variant, including the
		// dodo default, gets entityCutoutCull.
		return variant.equals("flying") || variant.equals("sauropod")
			? RenderTypes.entityCutout(texture)
			: RenderTypes.entityCutoutCull(texture);
	}
}
