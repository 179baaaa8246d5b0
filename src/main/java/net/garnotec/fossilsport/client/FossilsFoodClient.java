/*
 * Keeps the client copy of the server's food settings tied to the current connection: it is
 * cleared when a connection starts and when it ends, and filled from the server's sync payload. If
 * that payload cannot be applied, the client logs the error and drops the connection.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsFoodData;
import net.garnotec.fossilsport.FossilsPort;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;

public final class FossilsFoodClient {
    public static void initialize() {
        // Cleared at both the start and the end, so a session only sees what its own server sends.
        ClientPlayConnectionEvents.INIT.register((handler, client) -> FossilsFoodData.clearClient());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FossilsFoodData.clearClient());
        ClientPlayNetworking.registerGlobalReceiver(FossilsFoodData.Sync.TYPE, (payload, context) -> {
            try {
                FossilsFoodData.receiveClient(payload);
            } catch (RuntimeException error) {
                FossilsPort.LOGGER.error("Rejected invalid server food data", error);
                context.player().connection.getConnection().disconnect(
                        Component.literal("The server sent invalid Fossils food settings."));
            }
        });
    }

    private FossilsFoodClient() {
    }
}
