// Stand-in for Minecraft's ConfigurationTask (host program, not rebuilt): one step of a client's configuration.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public interface ConfigurationTask {
    void start(Consumer<Packet<?>> sender);

    /** Ticked while current; true ends the task. */
    default boolean tick() {
        return false;
    }

    Type type();

    record Type(String id) {}
}
