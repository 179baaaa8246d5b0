/*
 * Sends player travel requests to exactly one provider registered under the Fabric entrypoint
 * fossil_anu_travel, and periodically settles arena rewards in lair dimensions. request lets each
 * player make one attempt per 40 server ticks, and counts the attempt before looking up the
 * provider. initialize hooks two server events: stopping clears both static maps, and every 100th
 * tick runs settlement for each level whose generator is AnuLairChunkGenerator, skipping a world
 * for a minute after it fails.
 */
package net.garnotec.fossilsport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class AnuTravel {
    public enum Destination {
        LAIR,
        TREASURE,
        HOME,
    }

    /**
     * Integration contract in which only travel is required. The defaults allow fights and
     * victories and protect no block, while the ritual journal and credit methods throw unless
     * overridden and ritualPortal does nothing.
     */
    public interface Provider {
        boolean travel(ServerPlayer player, Destination destination, BlockPos bookmark);
        default boolean protectsCriticalBlock(ServerLevel lair, BlockPos pos) {
            return false;
        }
        default boolean canStartFight(ServerLevel lair) {
            return true;
        }
        default boolean victory(ServerLevel lair, UUID sequence, long observedAt) {
            return true;
        }
        default UUID prepareRitual(ServerPlayer player, BlockPos source) {
            throw new IllegalStateException("Ritual journal unavailable");
        }
        default boolean commitRitual(UUID sequence) {
            throw new IllegalStateException("Ritual journal unavailable");
        }
        default void consumedRitual(UUID sequence) {
            throw new IllegalStateException("Ritual journal unavailable");
        }
        default void ritualCompleted(ServerPlayer player, BlockPos totem) {
            throw new IllegalStateException("Ritual credit integration is unavailable");
        }
        default void ritualPortal(ServerLevel lair, BlockPos portal, UUID initiator) {
        }
    }

    /**
     * Server tick of each player's last request. Entries are kept until the server stops.
     */
    private static final Map<UUID, Integer> lastAttempt = new HashMap<>();
    /**
     * Maps a dimension id to the wall-clock millisecond time before which settlement in that world
     * is skipped.
     */
    private static final Map<String, Long> settlementRetry = new HashMap<>();

    public static Provider provider() {
        List<Provider> providers = FabricLoader.getInstance().getEntrypoints("fossil_anu_travel", Provider.class);
        // Zero providers and several providers both count as unavailable.
        if (providers.size() != 1) {
            throw new IllegalStateException("Saved dimension integration is unavailable");
        }
        return providers.getFirst();
    }

    public static boolean request(ServerPlayer player, Destination destination, BlockPos source) {
        int tick = player.level().getServer().getTickCount();
        Integer previous = lastAttempt.get(player.getUUID());
        // Ignore repeated requests within 40 ticks of the previous one
        if (previous != null && tick >= previous && tick - previous < 40)
            return false;
        // Recorded before the provider lookup, so a failed lookup also starts the wait. With a
        // previous tick of 1000, tick 1039 is refused and 1040 goes through.
        lastAttempt.put(player.getUUID(), tick);
        List<Provider> providers = FabricLoader.getInstance().getEntrypoints("fossil_anu_travel", Provider.class);
        if (providers.size() != 1) {
            player.sendOverlayMessage(Component.translatable("message.fossil.anu.travel_unavailable"));
            return false;
        }
        return providers.getFirst().travel(player, destination, source);
    }

    public static void initialize() {
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            lastAttempt.clear();
            settlementRetry.clear();
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.getTickCount() % 100 != 0) {
                return;
            }
            // The back-off uses wall-clock time, not ticks, and is checked only on 100-tick
            // boundaries.
            long now = System.currentTimeMillis();
            for (ServerLevel level : server.getAllLevels()) {
                if (!(level.getChunkSource().getGenerator() instanceof AnuLairChunkGenerator)) {
                    continue;
                }
                String world = level.dimension().identifier().toString();
                if (now < settlementRetry.getOrDefault(world, 0L)) {
                    continue;
                }
                try {
                    AnuArenaState.get(level).settle(level);
                    settlementRetry.remove(world);
                } catch (RuntimeException error) {
                    // A failure at time T skips this world until T + 60000 ms. A success clears
                    // the entry, so settlement runs again at the next boundary.
                    settlementRetry.put(world, now + 60000L);
                    FossilsPort.LOGGER.error("Anu reward settlement failed in {}; retained for retry", world, error);
                }
            }
        });
    }

    private AnuTravel() {
    }
}
