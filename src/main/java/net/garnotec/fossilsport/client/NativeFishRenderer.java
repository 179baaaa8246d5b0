/*
 * Renders prehistoric fish and the nautilus with a GeckoLib model named by the species id, with
 * the species' texturemap as its alternate texture. The shadow follows the entity's bounding-box
 * width each frame, and the model is scaled by the render state's age scale. The nautilus model is
 * also turned half a turn.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.math.Axis;

import net.garnotec.fossilsport.FossilSpecies;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeFishEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class NativeFishRenderer<T extends NativeFishEntity, R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<T, R> {
	/**
	 * This is fixed at construction from the species and triggers the extra 180 degree turn in
	 * scaleModelForRender.
	 */
	private final boolean nautilus;

	public NativeFishRenderer(EntityRendererProvider.Context context, FossilSpecies species) {
		super(context, new DefaultedEntityGeoModel(FossilsRegistry.id(species.id())).withAltTexture(FossilsRegistry.id(species.id() + "/texturemap")));
		nautilus = species == FossilSpecies.NAUTILUS;
		// This is only the starting radius; extractRenderState overwrites it from the bounding-box
		// width before each render.
		shadowRadius = species == FossilSpecies.NAUTILUS ? 0.36f : 0.9f;
	}

	@Override
	public void extractRenderState(T entity, R renderState, float partialTick) {
		// This is set before super so that this frame's shadow matches the entity's width; for
		// example, a width of 2.0 gives a radius of 0.9.
		shadowRadius = entity.getBbWidth() * 0.45f;
		super.extractRenderState(entity, renderState, partialTick);
	}

	@Override
	public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		if (nautilus) {
			// The pose stack is rotated half a turn about the up axis before scaling, so the
			// nautilus model faces the opposite way.
			renderPassInfo.poseStack().rotateDegrees(Axis.YP, 180.0f);
		}
		// ageScale comes from the living-entity render state, so baby fish render smaller on both
		// axes.
		super.scaleModelForRender(renderPassInfo, widthScale * renderPassInfo.renderState().ageScale, heightScale * renderPassInfo.renderState().ageScale);
	}
}
