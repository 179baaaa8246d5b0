/*
 * Whenever the client joins a world, builds its current settings from the game options, sends them
 * to the server as a client-information packet, and logs the view distance it asked for.
 */
package net.garnotec.clientsettings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.network.protocol.common.ServerboundClientInformationPacket;
import net.minecraft.server.level.ClientInformation;

import org.apache.logging.log4j.LogManager;

public final class ClientSettingsResync implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ClientInformation information = client.options.buildPlayerInformation();
            // Sent through this connection's handler, so the packet goes out in the play phase
            // once the join has happened.
            handler.send(new ServerboundClientInformationPacket(information));
            LogManager.getLogger("GarnotecClientSettings").info(
                "GARNOTEC_CLIENT_SETTINGS_RESYNC requestedViewDistance={} phase=PLAY",
                information.viewDistance()
            );
        });
    }
}
