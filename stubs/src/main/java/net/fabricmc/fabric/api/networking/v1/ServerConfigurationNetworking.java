// Stand-in for Fabric API's ServerConfigurationNetworking (host program, not rebuilt): global receivers for
// configuration payloads sent by clients.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {
    private static final Map<Identifier, ConfigurationPacketHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerConfigurationNetworking() {}

    /**
     * Registering a receiver here always succeeds the first time, even for a payload type whose
     * codec was never registered, while Fabric API throws IllegalArgumentException in that case.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPacketHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    public static boolean canSend(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload.Type<?> type) {
        return handler.getConnection().remoteAccepts(ConnectionProtocol.CONFIGURATION, type.id());
    }

    public static void send(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload payload) {
        handler.getConnection().send(new ClientboundCustomPayloadPacket(payload));
    }

    /** The host hands each received payload to the receiver registered for its id; others are dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerConfigurationPacketListenerImpl listener, T payload) {
        var handler = (ConfigurationPacketHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        PacketSender sender = new PacketSender() {
            @Override public void sendPacket(CustomPacketPayload reply) { send(listener, reply); }
            @Override public void disconnect(net.minecraft.network.chat.Component reason) { listener.disconnect(reason); }
        };
        handler.receive(payload, new Context(listener.getServer(), listener, sender));
    }

    @FunctionalInterface
    public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerConfigurationPacketListenerImpl packetListener, PacketSender responseSender) {}
}
