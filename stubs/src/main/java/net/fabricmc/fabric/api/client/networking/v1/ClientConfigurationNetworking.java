// Stand-in for Fabric API's ClientConfigurationNetworking (host program, not rebuilt): global receivers for
// configuration payloads sent by the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientConfigurationNetworking {
    private static final Map<Identifier, ConfigurationPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientConfigurationNetworking() {}

    /**
     * Unlike Fabric API, which throws when no codec for the payload type has been registered with
     * PayloadTypeRegistry, this stub accepts any type; a second receiver for the same id is
     * refused with false, as in Fabric.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static ConfigurationPayloadHandler<?> unregisterGlobalReceiver(Identifier id) {
        return RECEIVERS.remove(id);
    }

    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    /** The host hands each received payload to the receiver registered for its id; others are dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ClientConfigurationPacketListenerImpl listener, T payload) {
        var handler = (ConfigurationPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        PacketSender sender = new PacketSender() {
            @Override public void sendPacket(CustomPacketPayload reply) { listener.send(new ServerboundCustomPayloadPacket(reply)); }
            @Override public void disconnect(Component reason) { listener.getConnection().disconnect(reason); }
        };
        handler.receive(payload, new Context(listener.getMinecraft(), listener, sender));
    }

    @FunctionalInterface
    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, ClientConfigurationPacketListenerImpl packetListener, PacketSender responseSender) {}
}
