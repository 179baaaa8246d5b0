/*
 * Mirrors the species client for variant data. The data is cleared at connection start and end,
 * each sync payload is applied, and the player is disconnected if the payload is rejected. Unlike
 * species syncs, no entities are refreshed afterwards.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsPort;
import net.garnotec.fossilsport.FossilsVariantData;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;

public final class FossilsVariantClient {
	public static void initialize() {
		ClientPlayConnectionEvents.INIT.register((play, client) -> FossilsVariantData.clearClient());
		ClientPlayConnectionEvents.DISCONNECT.register((play, client) -> FossilsVariantData.clearClient());
		ClientPlayNetworking.registerGlobalReceiver(FossilsVariantData.Sync.TYPE, (sync, context) -> {
			try {
				FossilsVariantData.receiveClient(sync);
			} catch (RuntimeException error) {
				FossilsPort.LOGGER.error("Rejected invalid server variant data", error);
				context.player().connection.getConnection().disconnect(Component.literal("The server sent invalid Fossils variant settings."));
			}
		});
	}

	private FossilsVariantClient() {}
}
