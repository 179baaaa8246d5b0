/*
 * Keeps the client's species data in step with the server. The data is cleared when a connection
 * starts or ends, and each sync payload is applied, with the player disconnected if the payload is
 * rejected. After a good sync, every loaded creature refreshes its species data and every egg
 * recomputes its dimensions, so new settings show at once.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsPort;
import net.garnotec.fossilsport.FossilsSpeciesData;
import net.garnotec.fossilsport.NativeDinosaurEgg;
import net.garnotec.fossilsport.NativePrehistoricEntity;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class FossilsSpeciesClient {
	public static void initialize() {
		// Clearing on both INIT and DISCONNECT keeps one server's settings from leaking into the
		// next session.
		ClientPlayConnectionEvents.INIT.register((play, client) -> FossilsSpeciesData.clearClient());
		ClientPlayConnectionEvents.DISCONNECT.register((play, client) -> FossilsSpeciesData.clearClient());
		ClientPlayNetworking.registerGlobalReceiver(FossilsSpeciesData.Sync.TYPE, (sync, context) -> {
			try {
				FossilsSpeciesData.receiveClient(sync);
			} catch (RuntimeException error) {
				FossilsPort.LOGGER.error("Rejected invalid server species data", error);
				context.player().connection.getConnection().disconnect(Component.literal("The server sent invalid Fossils species settings."));
				// Returns so entities are not refreshed against rejected data.
				return;
			}
			var level = Minecraft.getInstance().level;
			// With no world loaded there are no entities to refresh.
			if (level == null) return;
			for (Entity entity : level.entitiesForRendering()) {
				if (entity instanceof NativePrehistoricEntity creature) creature.refreshSpeciesData();
				else if (entity instanceof NativeDinosaurEgg egg) egg.refreshDimensions();
			}
		});
	}

	private FossilsSpeciesClient() {}
}
