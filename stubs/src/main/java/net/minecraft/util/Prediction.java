// Stand-in for Minecraft's Prediction (host program, not rebuilt): whether an action is predicted by the client.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY,
    CLIENT_PREDICTED
}
