// Stand-in for Minecraft's ClientboundContainerSetSlotPacket (host program, not rebuilt): a slot of an open menu changed.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * There is no state id here, unlike Minecraft's packet.
 */
public record ClientboundContainerSetSlotPacket(int containerId, int slot, ItemStack item) implements Packet<ClientGamePacketListener> {}
