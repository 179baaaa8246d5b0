/*
 * Keeps per-species tuning values from data pack files as immutable snapshots: one per running
 * server and one on the client. get reads these and falls back to the profile's defaults. reload
 * builds a new snapshot on server start and after each successful data pack reload, refreshes
 * affected entities and pushes the canonical JSON to players, whose side rebuilds it through
 * decode. Every snapshot passes through parse, whether it comes from files, defaults or the
 * network.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Atomic, synchronized 59-creature entity-info snapshot. */
public final class FossilsSpeciesData {
    public static final int WIRE_VERSION = 1;
    public static final int MAX_JSON_CHARS = 128 * 1024;
    /**
     * Weak keys plus the SERVER_STOPPED removal keep stopped servers from holding snapshots.
     */
    private static final Map<MinecraftServer, Snapshot> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Volatile so a snapshot swapped in by receiveClient is seen whole by other threads calling
     * get.
     */
    private static volatile Snapshot client;

    public static PrehistoricProfile.Values get(Level level, PrehistoricProfile profile) {
        Snapshot snapshot;
        if (level instanceof ServerLevel server) {
            snapshot = SERVERS.get(server.getServer());
        } else if (level != null && level.isClientSide()) {
            snapshot = client;
        } else {
            snapshot = null;
        }
        // Null levels, levels that are neither server nor client side, and sides with no snapshot
        // yet all fall back to the profile defaults.
        return snapshot == null ? profile.defaults() : snapshot.values().get(profile);
    }

    public static Snapshot parse(JsonObject root) {
        // The count check plus the requireNonNull below make sure every profile appears. If two
        // keys find the same profile, another profile is left missing and fails there.
        if (root.size() != PrehistoricProfile.values().length) {
            throw new IllegalArgumentException("Species snapshot must contain all59 configured prehistoric species");
        }
        EnumMap<PrehistoricProfile, PrehistoricProfile.Values> values =
                new EnumMap<>(PrehistoricProfile.class);
        JsonObject canonical = new JsonObject();
        for (var entry : root.entrySet()) {
            PrehistoricProfile profile = PrehistoricProfile.find(entry.getKey());
            if (profile == null || !entry.getValue().isJsonObject()) {
                throw new IllegalArgumentException("Unknown or invalid species data: " + entry.getKey());
            }
            values.put(profile, new PrehistoricProfile.Values(profile.id, entry.getValue().getAsJsonObject()));
        }
        // Rebuilt in enum order, so equal data always yields the same string whatever the input
        // key order; reload compares snapshots by this string.
        for (PrehistoricProfile profile : PrehistoricProfile.values()) {
            canonical.add(profile.id, Objects.requireNonNull(values.get(profile)).json());
        }
        String json = canonical.toString();
        // The limit is 128 * 1024 = 131072 characters, the same bound the codec uses, so any
        // accepted snapshot can be sent.
        if (json.length() > MAX_JSON_CHARS) {
            throw new IllegalArgumentException("Species snapshot exceeds wire limit");
        }
        return new Snapshot(values, json);
    }

    public static Snapshot decode(Sync sync) {
        // Version and length are checked before any JSON parsing.
        if (sync.version() != WIRE_VERSION || sync.json().length() > MAX_JSON_CHARS) {
            throw new IllegalArgumentException("Incompatible species snapshot");
        }
        return parse(JsonParser.parseString(sync.json()).getAsJsonObject());
    }

    public static void receiveClient(Sync sync) {
        // A rejected payload throws here and leaves the previous client snapshot in place.
        client = decode(sync);
    }

    public static void clearClient() {
        client = null;
    }

    public static void initialize() {
        PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
        ServerLifecycleEvents.SERVER_STARTING.register(FossilsSpeciesData::reload);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // Failed reloads keep the old data; a successful one is queued onto the server thread
            // via execute.
            if (success) server.execute(() -> reload(server));
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(SERVERS::remove);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.player));
    }

    private static Snapshot defaults() {
        JsonObject root = new JsonObject();
        for (PrehistoricProfile profile : PrehistoricProfile.values()) {
            root.add(profile.id, profile.defaults().json());
        }
        return parse(root);
    }

    public static boolean reload(MinecraftServer server) {
        Snapshot next;
        try {
            Map<Identifier, net.minecraft.server.packs.resources.Resource> files = server.getResourceManager()
                    .listResources("entity_info", id -> id.getNamespace().equals("fossil")
                            && id.getPath().endsWith(".json"));
            JsonObject root = new JsonObject();
            for (var entry : files.entrySet()) {
                String path = entry.getKey().getPath();
                // Strips the folder and the extension, so entity_info/abc.json becomes abc.
                String name = path.substring("entity_info/".length(), path.length() - ".json".length());
                if (PrehistoricProfile.find(name) == null) {
                    throw new IllegalArgumentException("Unknown profile resource: " + entry.getKey());
                }
                try (Reader reader = entry.getValue().openAsReader()) {
                    root.add(name, JsonParser.parseReader(reader));
                }
            }
            next = parse(root);
        } catch (Exception error) {
            FossilsPort.LOGGER.error("Fossils species reload rejected; retaining the entire previous snapshot", error);
            return false;
        }
        Snapshot previous = SERVERS.put(server, next);
        // Entities are touched only when the canonical string changed. On the first load, profile
        // defaults stand in for the previous values.
        if (previous == null || !previous.json().equals(next.json())) {
            for (ServerLevel level : server.getAllLevels()) {
                for (Entity entity : level.getAllEntities()) {
                    if (entity instanceof NativePrehistoricEntity prehistoric) {
                        PrehistoricProfile profile = prehistoric.profile();
                        PrehistoricProfile.Values old = previous == null ? profile.defaults()
                                : previous.values().get(profile);
                        // A creature refreshes only when its own species' values changed, while
                        // every egg recomputes its dimensions.
                        if (!old.json().equals(next.values().get(profile).json())) {
                            prehistoric.refreshSpeciesData();
                        }
                    } else if (entity instanceof NativeDinosaurEgg egg) {
                        egg.refreshDimensions();
                    }
                }
            }
        }
        FossilsDinopedia.refreshFoods(server);
        // The null check covers a server that has no player list yet.
        if (server.getPlayerList() != null) server.getPlayerList().getPlayers().forEach(FossilsSpeciesData::send);
        FossilsPort.LOGGER.info("Fossils species data published: {} profiles", next.values().size());
        return true;
    }

    private static void send(ServerPlayer player) {
        // Skips clients that have not registered the payload. Before a reload has stored a
        // snapshot, the defaults are built and sent.
        if (ServerPlayNetworking.canSend(player, Sync.TYPE)) {
            Snapshot snapshot = SERVERS.get(player.level().getServer());
            if (snapshot == null) snapshot = defaults();
            ServerPlayNetworking.send(player, new Sync(WIRE_VERSION, snapshot.json()));
        }
    }

    private FossilsSpeciesData() {}

    public record Snapshot(Map<PrehistoricProfile, PrehistoricProfile.Values> values, String json) {
        public Snapshot {
            // Map.copyOf makes the values immutable and rejects null keys or values.
            values = Map.copyOf(values);
            Objects.requireNonNull(json);
        }
    }

    public record Sync(int version, String json) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Sync> TYPE =
                new CustomPacketPayload.Type<>(FossilsRegistry.id("species_data"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC =
                new StreamCodec<>() {
                    @Override
                    public Sync decode(RegistryFriendlyByteBuf buf) {
                        // The version is read as a VarInt, followed by a UTF string bounded by the
                        // same MAX_JSON_CHARS used when writing.
                        return new Sync(buf.readVarInt(), buf.readUtf(MAX_JSON_CHARS));
                    }

                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, Sync value) {
                        buf.writeVarInt(value.version);
                        buf.writeUtf(value.json, MAX_JSON_CHARS);
                    }
                };

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
