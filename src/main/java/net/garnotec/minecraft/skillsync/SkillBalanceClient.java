/*
 * Wires the client side of the handshake into Fabric's connection events and runs every state
 * change on the client thread through execute, so ConnectionBalance's unsynchronized fields are
 * only touched from one thread. The configuration listener is begun on init, checks each snapshot
 * and answers with an acknowledgement or a disconnect. It then hands its state to the play
 * listener on the same connection, where later snapshots update the balance without a reply.
 */
package net.garnotec.minecraft.skillsync;

import net.garnotec.minecraft.skillsync.mixin.CommonConnectionAccess;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.chat.Component;

public final class SkillBalanceClient implements ClientModInitializer {
    /**
     * The configuration listener waiting to hand off to play; it is cleared on hand-off or on its
     * own disconnect.
     */
    private static ClientConfigurationPacketListenerImpl configuration;

    @Override
    public void onInitializeClient() {
        ConnectionBalance.bindThread(() -> Minecraft.getInstance().isSameThread());
        ClientConfigurationConnectionEvents.INIT.register((listener, minecraft) -> minecraft.execute(() -> {
            configuration = listener;
            ConnectionBalance.begin(listener);
        }));
        ClientConfigurationConnectionEvents.DISCONNECT.register((listener, minecraft) -> minecraft.execute(() -> {
            ConnectionBalance.end(listener);
            if (configuration == listener) configuration = null;
        }));
        ClientConfigurationNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE, (packet, context) -> context.client().execute(() -> {
            // A refused snapshot during configuration ends the connection, since the server
            // finishes configuration only after a matching acknowledgement.
            if (!ConnectionBalance.accept(context.packetListener(), packet.session(), packet.revision(), packet.balance())) {
                context.responseSender().disconnect(Component.literal("Invalid skill settings handshake. Please reconnect."));
                return;
            }
            context.responseSender().sendPacket(new BalanceProtocol.Ack(packet.session(), packet.revision()));
        }));
        // Carry the synced balance over from the configuration phase to the play connection on the same channel.
        ClientPlayConnectionEvents.INIT.register((listener, minecraft) -> minecraft.execute(() -> {
            // Compares the underlying connection objects, so a play listener from another
            // connection does not inherit this balance.
            if (configuration != null && ((CommonConnectionAccess) configuration).garnotec$connection() == listener.getConnection()) {
                ConnectionBalance.transfer(configuration, listener);
                configuration = null;
            }
        }));
        ClientPlayConnectionEvents.DISCONNECT.register((listener, minecraft) -> minecraft.execute(() -> ConnectionBalance.end(listener)));
        ClientPlayNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE, (packet, context) -> {
            // The listener is read on the network thread so accept checks it against the
            // connection the packet arrived on; in play, a refused snapshot is silently dropped.
            var listener = context.player().connection;
            context.client().execute(() -> ConnectionBalance.accept(listener, packet.session(), packet.revision(), packet.balance()));
        });
    }
}
