/*
 * Renders dinosaur eggs with one shared GeckoLib egg model, choosing a texture and a size for each
 * egg. extractRenderState reads the egg's golden flag, species and scale from the entity and
 * stores a texture id and a scale on the render state under two data tickets. The model's texture
 * lookup and scaleModelForRender later read those values back from the render state. A species
 * texture that the resource manager cannot find is replaced by the shared fallback texture.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeDinosaurEgg;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public final class NativeEggRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeDinosaurEgg, R> {
	/**
	 * These keys carry per-frame values from the entity to the render state, because the model and
	 * scaling hooks only receive the render state.
	 */
	private static final DataTicket<Identifier> TEXTURE = DataTicket.create("fossil_egg_texture", Identifier.class);
	private static final DataTicket<Float> SCALE = DataTicket.create("fossil_egg_scale", Float.class);

	public NativeEggRenderer(EntityRendererProvider.Context context) {
		super(context, new DefaultedEntityGeoModel<>(FossilsRegistry.id("dinosaur_egg")) {
			@Override
			public Identifier getTextureResource(GeoRenderState renderState) {
				// This default applies when no texture was stored for this render state, and it is
				// the same fallback path used for a missing resource.
				return renderState.getOrDefaultGeckolibData(TEXTURE, FossilsRegistry.id("textures/entity/egg/fallback.png"));
			}
		});
		this.shadowRadius = 0.15f;
	}

	@Override
	public void extractRenderState(NativeDinosaurEgg entity, R renderState, float partialTick) {
		// This is set before the super call so that this frame's shadow uses this egg's scale; for
		// example, an eggScale of 2.0 gives a radius of 0.5. The field belongs to the renderer, so
		// it is recomputed for every entity.
		this.shadowRadius = 0.25f * entity.eggScale();
		super.extractRenderState(entity, renderState, partialTick);
		// Golden wins over species, and a null species maps to fallback. Otherwise a species id of
		// x gives textures/entity/egg/egg_x.png.
		Identifier texture = FossilsRegistry.id("textures/entity/egg/" + (entity.golden() ? "golden" : entity.species() == null ? "fallback" : "egg_" + entity.species().id()) + ".png");
		// If a species has no egg texture in the loaded resources, it renders with the fallback
		// texture instead.
		if (Minecraft.getInstance().getResourceManager().getResource(texture).isEmpty()) {
			texture = FossilsRegistry.id("textures/entity/egg/fallback.png");
		}
		renderState.addGeckolibData(TEXTURE, texture);
		renderState.addGeckolibData(SCALE, entity.eggScale());
	}

	@Override
	public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		// Both axes are multiplied by the stored egg scale. When no scale was stored, the default
		// of 1.0 leaves the size unchanged.
		float scale = renderPassInfo.renderState().getOrDefaultGeckolibData(SCALE, 1.0f);
		super.scaleModelForRender(renderPassInfo, widthScale * scale, heightScale * scale);
	}
}
