// Stand-in for Minecraft's ClientboundContainerSetDataPacket (host program, not rebuilt): a number of an open menu changed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundContainerSetDataPacket(int containerId, int id, int value) implements Packet<ClientGamePacketListener> {}
