// Stand-in for Minecraft's PacketListener (host program, not rebuilt): what one end of a connection hands packets to.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public interface PacketListener {
    void handlePacket(Packet<?> packet);

    void onDisconnect(Component reason);
}
