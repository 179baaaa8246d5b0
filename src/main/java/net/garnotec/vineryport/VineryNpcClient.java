/*
 * Client setup for the mod's extra entities, with boats, chest boats, a chair, the mule and the
 * wandering winemaker. It registers model layers alongside the renderers that bake them. Boats
 * reuse the vanilla boat renderer and models, while the winemaker reuses the wandering trader's
 * renderer and model with its own texture.
 */
package net.garnotec.vineryport;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.Identifier;

@Environment(EnvType.CLIENT)
public final class VineryNpcClient {
	private VineryNpcClient() {
	}

	public static void initialize() {
		// Both boat layers use the "main" part under the vinery namespace, and each layer is
		// paired with the model builder that defines it.
		ModelLayerLocation boatLayer = new ModelLayerLocation(Identifier.parse("vinery:boat/dark_cherry"), "main");
		ModelLayerLocation chestBoatLayer = new ModelLayerLocation(Identifier.parse("vinery:chest_boat/dark_cherry"), "main");
		ModelLayerRegistry.registerModelLayer(boatLayer, BoatModel::createBoatModel);
		ModelLayerRegistry.registerModelLayer(chestBoatLayer, BoatModel::createChestBoatModel);
		EntityRendererRegistry.register(VineryFurnitureEntities.BOAT,
			context -> new BoatRenderer(context, boatLayer));
		EntityRendererRegistry.register(VineryFurnitureEntities.CHEST_BOAT,
			context -> new BoatRenderer(context, chestBoatLayer));
		// The chair entity is never drawn.
		EntityRendererRegistry.register(VineryFurnitureEntities.CHAIR, NoopRenderer::new);
		// The mule's layer is registered here because its renderer bakes
		// VineryMuleModel.LAYER_LOCATION.
		ModelLayerRegistry.registerModelLayer(VineryMuleModel.LAYER_LOCATION, VineryMuleModel::getTexturedModelData);
		EntityRendererRegistry.register(VineryNpcs.MULE, VineryMuleRenderer::new);
		EntityRendererRegistry.register(VineryNpcs.WANDERING_WINEMAKER, WinemakerRenderer::new);
	}

	/**
	 * Changes only the texture of the vanilla wandering trader renderer.
	 */
	private static final class WinemakerRenderer extends WanderingTraderRenderer {
		private static final Identifier TEXTURE =
			VineryRegistry.id("textures/entity/wandering_winemaker.png");

		private WinemakerRenderer(EntityRendererProvider.Context context) {
			super(context);
		}

		@Override
		public Identifier getTextureLocation(VillagerRenderState state) {
			return TEXTURE;
		}
	}
}
