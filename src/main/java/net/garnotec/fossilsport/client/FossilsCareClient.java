/*
 * Keeps the client's copy of the server's Fossils care settings tied to the current connection: it
 * clears them when a connection starts or ends, and accepts the synced payload only if it applies
 * cleanly.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsCareConfig;
import net.garnotec.fossilsport.FossilsPort;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;

public final class FossilsCareClient {
	public static void initialize() {
		// Clearing at both start and end keeps one server's settings from carrying over to the
		// next.
		ClientPlayConnectionEvents.INIT.register((handler, client) -> FossilsCareConfig.clearClient());
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FossilsCareConfig.clearClient());
		ClientPlayNetworking.registerGlobalReceiver(FossilsCareConfig.Sync.TYPE, (payload, context) -> {
			try {
				FossilsCareConfig.receiveClient(payload);
			} catch (RuntimeException error) {
				FossilsPort.LOGGER.error("Rejected invalid server care settings", error);
				context.player().connection.getConnection()
						.disconnect(Component.literal("The server sent invalid Fossils care settings."));
			}
		});
	}

	private FossilsCareClient() {
	}
}
