// Stand-in for Minecraft's ClientboundFinishConfigurationPacket (host program, not rebuilt): ends the client's configuration.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.Packet;

public enum ClientboundFinishConfigurationPacket implements Packet<Object> {
    INSTANCE
}
