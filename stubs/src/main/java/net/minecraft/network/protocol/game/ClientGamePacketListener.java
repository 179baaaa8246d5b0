// Stand-in for Minecraft's ClientGamePacketListener (host program, not rebuilt): the client's end of play packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
