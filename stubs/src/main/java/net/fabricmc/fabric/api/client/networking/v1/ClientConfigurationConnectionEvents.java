// Stand-in for Fabric API's ClientConfigurationConnectionEvents (host program, not rebuilt): only what this project calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;

public final class ClientConfigurationConnectionEvents {
    private ClientConfigurationConnectionEvents() {}

    public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class,
        listeners -> (handler, client) -> { for (Init listener : listeners) listener.onConfigurationInit(handler, client); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
        listeners -> (handler, client) -> { for (Disconnect listener : listeners) listener.onConfigurationDisconnect(handler, client); });

    @FunctionalInterface public interface Init { void onConfigurationInit(ClientConfigurationPacketListenerImpl handler, Minecraft client); }
    @FunctionalInterface public interface Disconnect { void onConfigurationDisconnect(ClientConfigurationPacketListenerImpl handler, Minecraft client); }
}
