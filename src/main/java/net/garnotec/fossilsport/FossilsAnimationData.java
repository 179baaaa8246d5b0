/*
 * Keeps, for each running server, an immutable map from every prehistoric profile to its motion
 * timing, built from animation JSON resources. initialize hooks server start, successful data pack
 * reloads and server stop. reload parses each profile's file, sharing one parsed tree among
 * profiles that name the same file, and publishes the whole map only when every profile succeeds.
 * get reads the published map for a server level and falls back to the bundled per-profile data on
 * other levels or before anything is published.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.Level;

/** Server-authored, immutable animation-driver timing published only after resources validate. */
public final class FossilsAnimationData {
    /**
     * Weak keys let a stopped server be collected even if its entry is never removed; the
     * synchronized wrapper guards puts from reload against concurrent reads from get.
     */
    private static final Map<MinecraftServer, Map<PrehistoricProfile, PrehistoricMotionData>> SERVERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The server presentation snapshot, or the bundled fallback before the first successful reload. */
    public static PrehistoricMotionData get(Level level, PrehistoricProfile profile) {
        Map<PrehistoricProfile, PrehistoricMotionData> snapshot = level instanceof ServerLevel server
                ? SERVERS.get(server.getServer()) : null;
        // A published snapshot was filled for every value of PrehistoricProfile before it was
        // published, so snapshot.get has an entry for any listed profile.
        return snapshot == null ? PrehistoricMotionData.of(profile) : snapshot.get(profile);
    }

    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(FossilsAnimationData::reload);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // The reload is queued onto the server thread instead of running inside the callback;
            // a failed data pack reload leaves the current snapshot in place.
            if (success) server.execute(() -> reload(server));
        });
        // Drops the stopped server's snapshot so a later server starts from its own reload.
        ServerLifecycleEvents.SERVER_STOPPED.register(SERVERS::remove);
    }

    /** Validate every prehistoric profile into a replacement map; on any failure retain the old one. */
    public static boolean reload(MinecraftServer server) {
        Map<String, JsonObject> sources = new HashMap<>();
        EnumMap<PrehistoricProfile, PrehistoricMotionData> next = new EnumMap<>(PrehistoricProfile.class);
        try {
            for (PrehistoricProfile profile : PrehistoricProfile.values()) {
                String file = PrehistoricMotionData.fileId(profile);
                // Several profiles may share a file id, so each resource is read and parsed at
                // most once per reload, and sources.size() counts distinct files.
                JsonObject root = sources.get(file);
                if (root == null) {
                    Resource resource = server.getResourceManager().getResourceOrThrow(
                            FossilsRegistry.id("animations/entity/" + file + ".animation.json"));
                    try (Reader reader = resource.openAsReader()) {
                        root = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                    sources.put(file, root);
                }
                // A missing resource, a root that is not a JSON object or any exception from
                // PrehistoricMotionData.from aborts the loop into the catch, so nothing is
                // published.
                next.put(profile, PrehistoricMotionData.from(profile, root));
            }
        } catch (Exception error) {
            FossilsPort.LOGGER.error(
                    "Fossils animation reload rejected; retaining the entire previous timing snapshot", error);
            return false;
        }
        // Publish the immutable snapshot once; per-profile replacement can never be observed.
        SERVERS.put(server, Map.copyOf(next));
        FossilsPort.LOGGER.info("Fossils server animation data published: {} profiles from {} resources",
                next.size(), sources.size());
        return true;
    }

    private FossilsAnimationData() {
    }
}
