/*
 * Fabric client initializer that wires up every client-side feature once at startup. It runs the
 * asset exports and presentation config first and registers the plant model loader, two block
 * entity renderers and the fern foliage tint. It then calls each feature's own client initializer
 * and registers entity renderers and menu screens. Toys, native prehistoric species and fish are
 * registered per entry of their type maps, so each entity type gets a renderer bound to its own
 * kind or species.
 */
package net.garnotec.fossilsport.client;

import java.util.List;

import net.garnotec.fossilsport.FossilsCreatures;
import net.garnotec.fossilsport.FossilsDinopedia;
import net.garnotec.fossilsport.FossilsFish;
import net.garnotec.fossilsport.FossilsLaser;
import net.garnotec.fossilsport.FossilsMachineContent;
import net.garnotec.fossilsport.FossilsMachines;
import net.garnotec.fossilsport.FossilsMammals;
import net.garnotec.fossilsport.FossilsMultipart;
import net.garnotec.fossilsport.FossilsMuseum;
import net.garnotec.fossilsport.FossilsNativeEntities;
import net.garnotec.fossilsport.FossilsPlants;
import net.garnotec.fossilsport.FossilsProgression;
import net.garnotec.fossilsport.FossilsSkeletons;
import net.garnotec.fossilsport.FossilsToys;
import net.garnotec.fossilsport.FossilsUtility;
import net.garnotec.fossilsport.PrehistoricProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

public final class FossilsPortClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		FossilsBedrockAssetExport.export();
		FossilsBedrockBlockExport.initialize();
		FossilsPresentation.initialize();
		FossilsPlantModels.initialize();
		BlockEntityRendererRegistry.register(FossilsProgression.CHEST_ENTITY, NativeAncientChestRenderer::new);
		// The vat renderer ignores the provider context and is built with no arguments.
		BlockEntityRendererRegistry.register(FossilsMachines.VAT_ENTITY, context -> new CultureVatRenderer());
		// Ferns use the foliage tint source, so their colour follows the biome like vanilla
		// foliage.
		BlockColorRegistry.register(List.of(BlockTintSources.foliage()), FossilsPlants.FERNS);
		FossilsFlightKeys.initialize();
		FossilsSpeciesClient.initialize();
		FossilsCareClient.initialize();
		FossilsFoodClient.initialize();
		FossilsVariantClient.initialize();
		LaserParticle.initialize();
		FossilBubbleParticle.initialize();
		FossilsEquipmentClient.initialize();
		FossilsAnuClient.initialize();
		FossilsTarClient.initialize();
		VolcanoAshParticle.initialize();
		FossilsMuseum.clientSleepTimeRule = true;
		EntityRendererRegistry.register(FossilsSkeletons.TYPE, context -> new NativeSkeletonRenderer<>(context));
		EntityRendererRegistry.register(FossilsUtility.TABLET, NativeStoneTabletRenderer::new);
		EntityRendererRegistry.register(FossilsMachineContent.FAILURESAURUS, context -> new NativeFailuresaurusRenderer<>(context));
		// Multipart and laser point entities get NoopRenderer, so they exist client-side but draw
		// nothing.
		EntityRendererRegistry.register(FossilsMultipart.TYPE, NoopRenderer::new);
		EntityRendererRegistry.register(FossilsLaser.POINT, NoopRenderer::new);
		FossilsHatchMusic.initialize();
		MenuScreens.register(FossilsDinopedia.MENU, DinopediaScreen::new);
		// The analyzer, vat, sifter and worktable menus all open the same screen class.
		MenuScreens.register(FossilsMachines.ANALYZER_MENU, FossilsMachineScreen::new);
		MenuScreens.register(FossilsMachines.VAT_MENU, FossilsMachineScreen::new);
		MenuScreens.register(FossilsMachines.SIFTER_MENU, FossilsMachineScreen::new);
		MenuScreens.register(FossilsMachines.WORKTABLE_MENU, FossilsMachineScreen::new);
		MenuScreens.register(FossilsCreatures.FEEDER_MENU, FeederScreen::new);
		// Every toy kind gets its own registration, and the kind is captured so the renderer knows
		// which toy it draws.
		FossilsToys.types().forEach((kind, type) -> EntityRendererRegistry.register(type, context -> new NativeToyRenderer<>(context, kind)));
		// PrehistoricProfile.find runs inside the factory, so the profile is looked up when the
		// renderer is built, not at registration.
		FossilsNativeEntities.types().forEach((species, type) -> EntityRendererRegistry.register(type, context -> new NativePrehistoricRenderer<>(context, PrehistoricProfile.find(species.id()))));
		EntityRendererRegistry.register(FossilsMammals.QUAGGA, NativeQuaggaRenderer::new);
		// Each fish renderer is built with the species of its entity type.
		FossilsFish.types().forEach((species, type) -> EntityRendererRegistry.register(type, context -> new NativeFishRenderer<>(context, species)));
		EntityRendererRegistry.register(FossilsCreatures.DINOSAUR_EGG, NativeEggRenderer::new);
		// Thrown bird eggs reuse the vanilla thrown-item renderer and draw as their item sprite.
		EntityRendererRegistry.register(FossilsCreatures.THROWN_BIRD_EGG, ThrownItemRenderer::new);
	}
}
