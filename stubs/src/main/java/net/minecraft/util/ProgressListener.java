// Stand-in for Minecraft's ProgressListener (host program, not rebuilt): told how a long job goes.
package net.minecraft.util;

public interface ProgressListener {
    void progressStartNoAbort(net.minecraft.network.chat.Component header);
}
