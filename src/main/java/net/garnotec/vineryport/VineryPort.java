/*
 * Common-side entry point: loads the shared config, registers all content in a fixed order, and
 * hooks server startup so saved trader data can be migrated. Two JVM system properties can enable
 * development test commands and a visual gallery; when they are absent, both stay off.
 */
package net.garnotec.vineryport;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VineryPort implements ModInitializer {
    public static final String MOD_ID = "vinery";
    public static final Logger LOGGER = LoggerFactory.getLogger("Vinery 26.2 compatibility port");

    @Override public void onInitialize() {
        // All five config classes load from the same vinery.json.
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("vinery.json");
        VineryGrapeConfig.load(configPath);
        VineryFruitConfig.load(configPath);
        VineryMachineConfig.load(configPath);
        VineryExtraConfig.load(configPath);
        VineryWineConfig.load(configPath);
        VinerySounds.initialize();
        VineryWineComponents.initialize();
        VineryNpcs.initialize();
        VineryFurnitureEntities.initialize();
        // The signs go first: the catalog skips names that are already registered.
        VinerySigns.initialize();
        VineryRegistry.initialize();
        VineryVanillaInteractions.initialize();
        VineryRecipes.initialize();
        VineryCreativeTab.initialize();
        VineryVillagers.initialize();
        VineryWineCommands.register();
        // On each server start, the trader data is fetched from overworld storage, or created
        // there, and is handed whatever legacy data can be read from the world's level.dat.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            VineryTraderData data = server.overworld().getDataStorage()
                .computeIfAbsent(VineryTraderData.TYPE);
            data.migrate(VineryTraderData.readLegacy(server.getWorldPath(LevelResource.LEVEL_DATA_FILE)));
        });
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case,
        // for example -Dvinery.test_commands.enabled=true.
        if (Boolean.getBoolean("vinery.test_commands.enabled")) {
            VineryTestCommands.register();
            LOGGER.warn("Vinery development test commands are enabled; do not enable them in a production lane");
        }
        if (Boolean.getBoolean("vinery.gallery.enabled")) {
            ServerLifecycleEvents.SERVER_STARTED.register(server -> VineryGallery.build(server.overworld()));
            // The teleport is queued with server.execute so it runs as a later task on the server
            // thread, not inside the join callback.
            ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> VineryGallery.teleportHome(handler.player)));
            LOGGER.warn("Vinery visual gallery is enabled; do not enable it in a production lane");
        }
        LOGGER.info("Vinery registrations initialized; runtime acceptance has not been inferred from initialization");
    }
}
