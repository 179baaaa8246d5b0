// Stand-in for Fabric API's ServerPlayerEvents (outside library, not served): told when a player is copied into a new
// player object, after death or when changing dimension.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<CopyFrom> COPY_FROM = EventFactory.createArrayBacked(CopyFrom.class,
        listeners -> (oldPlayer, newPlayer, alive) -> { for (CopyFrom listener : listeners) listener.copyFromPlayer(oldPlayer, newPlayer, alive); });

    private ServerPlayerEvents() {}

    @FunctionalInterface
    public interface CopyFrom {
        void copyFromPlayer(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
