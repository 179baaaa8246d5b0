// Stand-in for Minecraft's Packet (host program, not rebuilt): a marker for what a Connection carries.
package net.minecraft.network.protocol;

public interface Packet<T> {}
