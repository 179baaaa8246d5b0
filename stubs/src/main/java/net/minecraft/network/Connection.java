// Stand-in for Minecraft's Connection (host program, not rebuilt): one end of an in-memory loopback link between a
// client and a server in the same JVM. Custom payloads really go through their registered stream codecs.
package net.minecraft.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Connection {
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");

    private final boolean clientSide;
    private final Map<ConnectionProtocol, Set<Identifier>> channels;
    private Connection peer;
    private volatile PacketListener listener;
    /**
     * Both ends start in the configuration phase, where a game connection starts in the handshake
     * phase.
     */
    private volatile ConnectionProtocol protocol = ConnectionProtocol.CONFIGURATION;
    private volatile boolean connected = true;
    private volatile Component disconnectedReason;

    private Connection(boolean clientSide, Map<ConnectionProtocol, Set<Identifier>> channels) {
        this.clientSide = clientSide;
        this.channels = channels;
    }

    /**
     * Makes the two ends of a local link. Each end announces the payload channels its side can receive, per phase,
     * as the real handshake does. Returns the client end; {@link #peer()} is the server end.
     */
    public static Connection connectToLocalServer(Map<ConnectionProtocol, Set<Identifier>> clientChannels, Map<ConnectionProtocol, Set<Identifier>> serverChannels) {
        Connection client = new Connection(true, clientChannels);
        Connection server = new Connection(false, serverChannels);
        client.peer = server;
        server.peer = client;
        return client;
    }

    public Connection peer() { return peer; }
    public boolean isClientSide() { return clientSide; }
    public PacketListener getPacketListener() { return listener; }
    public void setListener(PacketListener listener) { this.listener = listener; }
    public ConnectionProtocol getProtocol() { return protocol; }
    public void setProtocol(ConnectionProtocol protocol) { this.protocol = protocol; }
    public boolean isConnected() { return connected; }
    public Component getDisconnectedReason() { return disconnectedReason; }

    /** Whether the other end announced a receiver for this channel in the given phase. */
    public boolean remoteAccepts(ConnectionProtocol phase, Identifier channel) {
        return peer.channels.getOrDefault(phase, Set.of()).contains(channel);
    }

    public void send(Packet<?> packet) {
        if (!connected) return;
        Packet<?> delivered;
        try {
            delivered = transcode(packet);
        } catch (RuntimeException error) {
            LOGGER.warn("Failed to send packet {}", packet, error);
            disconnect(Component.literal("Network Protocol Error"));
            return;
        }
        PacketListener target = peer.listener;
        // The peer's listener handles the packet at once, on the sending thread; the game's
        // Connection writes to a netty channel and the packet is handled later, on the receiving
        // side's thread.
        if (target != null) target.handlePacket(delivered);
    }

    /** A custom payload is written with its codec and read back, as it would be on the wire. */
    private Packet<?> transcode(Packet<?> packet) {
        CustomPacketPayload payload = switch (packet) {
            case ClientboundCustomPayloadPacket clientbound -> clientbound.payload();
            case ServerboundCustomPayloadPacket serverbound -> serverbound.payload();
            default -> null;
        };
        if (payload == null) return packet;
        ConnectionProtocol phase = peer.protocol;
        PayloadTypeRegistry<? extends FriendlyByteBuf> registry = clientSide
            ? (phase == ConnectionProtocol.PLAY ? PayloadTypeRegistry.serverboundPlay() : PayloadTypeRegistry.serverboundConfiguration())
            : (phase == ConnectionProtocol.PLAY ? PayloadTypeRegistry.clientboundPlay() : PayloadTypeRegistry.clientboundConfiguration());
        Identifier id = payload.type().id();
        @SuppressWarnings("unchecked")
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id + " is not registered for " + phase + (clientSide ? " serverbound" : " clientbound"));
        FriendlyByteBuf buffer = phase == ConnectionProtocol.PLAY ? new RegistryFriendlyByteBuf(Unpooled.buffer()) : new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        CustomPacketPayload decoded;
        try {
            decoded = codec.decode(buffer);
            if (buffer.isReadable()) throw new IllegalArgumentException(buffer.readableBytes() + " extra bytes after payload " + id);
        } catch (RuntimeException error) {
            peer.disconnect(Component.literal("Network Protocol Error"));
            throw error;
        }
        return clientSide ? new ServerboundCustomPayloadPacket(decoded) : new ClientboundCustomPayloadPacket(decoded);
    }

    /** Closes both ends; each end's listener hears of it once. */
    public void disconnect(Component reason) {
        Connection other = peer;
        // Listeners hear of the close right away, in this call, where the game's Connection closes
        // the channel and tells its listener later, when it handles the disconnection during its
        // tick.
        if (!close(reason) | !other.close(reason)) return;
        PacketListener mine = listener;
        PacketListener theirs = other.listener;
        if (mine != null) mine.onDisconnect(reason);
        if (theirs != null) theirs.onDisconnect(reason);
    }

    private synchronized boolean close(Component reason) {
        if (!connected) return false;
        connected = false;
        disconnectedReason = reason;
        return true;
    }
}
