/*
 * Renders prehistoric skeletons with one GeoModel whose model and texture switch by species.
 * extractRenderState stores the profile id and the skeleton scale on the render state. The model
 * lookups and scaling read them back from there, defaulting to triceratops and 1.0. Skeletons get
 * no animation resource, cull against the entity's own bounds, never show a name tag, and always
 * use the entityCutout render type.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativePrehistoricSkeleton;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.AABB;

public final class NativeSkeletonRenderer<R extends EntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativePrehistoricSkeleton, R> {
	private static final DataTicket<String> SPECIES = DataTicket.create("fossil_skeleton_species", String.class);
	private static final DataTicket<Float> SCALE = DataTicket.create("fossil_skeleton_scale", Float.class);

	public NativeSkeletonRenderer(EntityRendererProvider.Context context) {
		super(context, new GeoModel<NativePrehistoricSkeleton>() {
			@Override
			public Identifier getModelResource(GeoRenderState renderState) {
				// The species id is stored by extractRenderState, and triceratops is used when
				// nothing was stored.
				String name = renderState.getOrDefaultGeckolibData(SPECIES, "triceratops");
				String model = switch (name) {
					// Trilobite species share one skeleton model, but the texture lookup below
					// still uses each species' own id.
					case "dicranurus", "lonchodomas", "scotoharpes", "walliserops" -> "trilobite";
					default -> name;
				};
				return FossilsRegistry.id("skeleton/" + model);
			}

			@Override
			public Identifier getTextureResource(GeoRenderState renderState) {
				String name = renderState.getOrDefaultGeckolibData(SPECIES, "triceratops");
				// For a species x, the texture is textures/entity/x/x_skeleton.png.
				return FossilsRegistry.id("textures/entity/" + name + "/" + name + "_skeleton.png");
			}

			@Override
			public Identifier getAnimationResource(NativePrehistoricSkeleton animatable) {
				return null;
			}
		});
	}

	@Override
	public void extractRenderState(NativePrehistoricSkeleton entity, R renderState, float partialTick) {
		super.extractRenderState(entity, renderState, partialTick);
		renderState.addGeckolibData(SPECIES, entity.profile().id);
		// This is read back in scaleModelForRender; for example, a skeletonScale of 0.5 halves
		// both axes.
		renderState.addGeckolibData(SCALE, entity.skeletonScale());
	}

	@Override
	public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		float scale = renderPassInfo.renderState().getOrDefaultGeckolibData(SCALE, 1.0f);
		super.scaleModelForRender(renderPassInfo, widthScale * scale, heightScale * scale);
	}

	@Override
	protected AABB getBoundingBoxForCulling(NativePrehistoricSkeleton animatable) {
		// Culling uses the skeleton's cullingBounds instead of the renderer's default box.
		return animatable.cullingBounds();
	}

	@Override
	public boolean shouldShowName(NativePrehistoricSkeleton entity, double distanceToCameraSq) {
		// Name tags are hidden for every skeleton, whatever its name or distance.
		return false;
	}

	@Override
	public RenderType getRenderType(R renderState, Identifier texture) {
		return RenderTypes.entityCutout(texture);
	}
}
