// Stand-in for Minecraft's ClientCommonPacketListenerImpl (host program, not rebuilt): the client end of a connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public abstract class ClientCommonPacketListenerImpl implements PacketListener {
    protected final Minecraft minecraft;
    protected final Connection connection;

    protected ClientCommonPacketListenerImpl(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public Minecraft getMinecraft() { return minecraft; }

    public Connection getConnection() { return connection; }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }
}
