// Stand-in for Minecraft's ServerboundFinishConfigurationPacket (host program, not rebuilt): the client is ready to play.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.Packet;

public enum ServerboundFinishConfigurationPacket implements Packet<Object> {
    INSTANCE
}
