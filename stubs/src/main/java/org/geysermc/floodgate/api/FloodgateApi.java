// Stand-in for Floodgate's FloodgateApi (outside plugin, not served): which players joined through the Bedrock bridge.
package org.geysermc.floodgate.api;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FloodgateApi {
    private static final FloodgateApi INSTANCE = new FloodgateApi();
    private final Set<UUID> players = ConcurrentHashMap.newKeySet();

    public static FloodgateApi getInstance() { return INSTANCE; }

    public boolean isFloodgatePlayer(UUID id) { return players.contains(id); }

    /** What the bridge records when a Bedrock player joins; the bridge itself is not rebuilt. */
    public void addPlayer(UUID id) { players.add(id); }
}
