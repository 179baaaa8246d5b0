// Stand-in for Minecraft's ConnectionProtocol (host program, not rebuilt): the phases a loopback connection goes through.
package net.minecraft.network;

/**
 * Only two phases here, while Minecraft's enum also has handshaking, status and login.
 */
public enum ConnectionProtocol {
    CONFIGURATION,
    PLAY
}
