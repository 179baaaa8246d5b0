// Stand-in for Minecraft's ClientboundLoginPacket (host program, not rebuilt): the server has placed the player.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundLoginPacket(int playerId) implements Packet<Object> {}
