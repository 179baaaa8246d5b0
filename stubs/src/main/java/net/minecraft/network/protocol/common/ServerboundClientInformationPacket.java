// Stand-in for Minecraft's ServerboundClientInformationPacket (host program, not rebuilt): only what this project calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ClientInformation;

public record ServerboundClientInformationPacket(ClientInformation information) implements Packet<Object> {}
