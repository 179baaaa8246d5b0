// Stand-in for Minecraft's ClientConfigurationPacketListenerImpl (host program, not rebuilt): the client during
// configuration; the server's finish hands the same connection to a play listener.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.configuration.ClientboundFinishConfigurationPacket;
import net.minecraft.network.protocol.configuration.ServerboundFinishConfigurationPacket;

public class ClientConfigurationPacketListenerImpl extends ClientCommonPacketListenerImpl {
    public ClientConfigurationPacketListenerImpl(Minecraft minecraft, Connection connection) {
        super(minecraft, connection);
    }

    @Override
    public void handlePacket(Packet<?> packet) {
        switch (packet) {
            case ClientboundCustomPayloadPacket custom -> ClientConfigurationNetworking.receive(this, custom.payload());
            case ClientboundFinishConfigurationPacket finish -> {
                ClientPacketListener play = new ClientPacketListener(minecraft, connection);
                connection.setListener(play);
                connection.setProtocol(ConnectionProtocol.PLAY);
                ClientPlayConnectionEvents.INIT.invoker().onPlayInit(play, minecraft);
                send(ServerboundFinishConfigurationPacket.INSTANCE);
            }
            // Any other packet throws here, where the game's listener handles many more kinds of
            // configuration packet.
            default -> throw new IllegalStateException("Unexpected packet during configuration: " + packet);
        }
    }

    @Override
    public void onDisconnect(Component reason) {
        minecraft.execute(() -> {
            minecraft.disconnected(reason);
            ClientConfigurationConnectionEvents.DISCONNECT.invoker().onConfigurationDisconnect(this, minecraft);
        });
    }
}
