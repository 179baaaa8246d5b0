// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket (host program, not rebuilt): entities gone from a client's view.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(int... entityIds) implements Packet<ClientGamePacketListener> {}
