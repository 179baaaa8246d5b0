/*
 * Acts as the mod entry point. onInitialize first defines two GeckoLib rider variables when
 * running on a dedicated server, then calls each system's initialize in the listed order, which is
 * the order their registrations and listeners are set up. At the end it logs one summary line with
 * the worldgen flag and catalogue counts.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MathParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common initializer for all ported systems. */
public final class FossilsPort implements ModInitializer {
	public static final String MOD_ID = "fossil";
	/**
	 * The logger name is a fixed display string, not MOD_ID.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("Fossils 26.2 compatibility port");

	@Override
	public void onInitialize() {
		registerRiderAnimationVariables();
		FossilsCareConfig.initialize();
		FossilsLivestock.initialize();
		FossilsMachineConfig.initialize();
		// Native entity types register when FossilsNativeEntities loads statically, so they exist
		// before FossilsRegistry.initialize runs, even though their ids come from
		// FossilsRegistry.id.
		FossilsNativeEntities.initialize();
		FossilsRegistry.initialize();
		FossilsMachines.initialize();
		FossilsCreatures.initialize();
		WhipItem.initialize();
		FossilsToys.initialize();
		FossilsLaser.initialize();
		FossilsEquipment.initialize();
		FossilsProgression.initialize();
		FossilsAnu.initialize();
		FossilsAnuWorldgen.initialize();
		// This call also initializes FossilsPlantConfig, so the fern rate listeners are registered
		// here.
		FossilsPlants.initialize();
		FossilsTrees.initialize();
		FossilsMachineContent.initialize();
		FossilsArchaeology.initialize();
		FossilsUtility.initialize();
		FossilsSkeletons.initialize();
		FossilsMuseum.initialize();
		FossilsTar.initialize();
		FossilsWorldgen.initialize();
		FossilsStructures.initialize();
		FossilsDinopedia.initialize();
		FossilsMammalItems.initialize();
		FossilsMobBucketItem.initialize();
		FossilsFlightNetwork.initialize();
		FossilsAdvancements.initialize();
		FossilsSpeciesData.initialize();
		FossilsFoodData.initialize();
		FossilsAnimationData.initialize();
		FossilsVariantData.initialize();
		FossilsMultipart.initialize();
		PrehistoricLoot.initialize();
		FossilsSpawnEggs.initialize();
		FossilsCreativeTabs.initialize();
		// The worldgen flag comes from the fossil.worldgen.enabled system property and reads false
		// when unset; geology and machines are fixed numbers in the text, not counts.
		LOGGER.info(
			"FOSSILS_PORT_INIT_PASS slice=v1-overworld-catalogue-local10-native-r16 worldgen={} species={} nativeSpecies={} geology=12 machines=6 plants={} catalogueBlocks={} catalogueItems={}",
			Boolean.parseBoolean(System.getProperty("fossil.worldgen.enabled", "false")),
			FossilSpecies.values().length,
			FossilsNativeEntities.nativeSpeciesCount(),
			FossilPlant.values().length,
			FossilsRegistry.CATALOGUE_BLOCKS.size(),
			FossilsRegistry.CATALOGUE_ITEMS.size()
		);
	}

	/** On a dedicated server, defines the rider rotation variables as constant zero. */
	private static void registerRiderAnimationVariables() {
		// Clients return at once, so the variables are defined on a dedicated server only.
		if (FabricLoader.getInstance().getEnvironmentType() != EnvType.SERVER) return;
		registerZeroGeckoLibVariable("rider_rot_x");
		registerZeroGeckoLibVariable("rider_rot_z");
	}

	private static void registerZeroGeckoLibVariable(String name) {
		// The variable evaluates to 0.0 for every controller state, and the bare name is then
		// compiled as a Molang expression after the variable exists.
		MathParser.setVariable(name, (ControllerState ignored) -> 0.0D);
		MathParser.create().compileMolang(name);
	}
}
