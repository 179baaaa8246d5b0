/*
 * Loads texture variant definitions for each species from data packs, validates them into
 * immutable snapshots, and sends each snapshot's canonical JSON to clients. reload reads
 * fossil:variants/<species>/<id>.json, builds a Snapshot through parse, stores it per server in
 * SERVERS and sends it to every player. It runs when the server starts and after each successful
 * data pack reload, and joining players receive the current snapshot. get uses the server's
 * snapshot on the server side and the last received one on the client, falling back to the bundled
 * variants.json. A failed reload keeps the previous snapshot.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public final class FossilsVariantData {
    /**
     * receiveClient rejects any payload whose version differs from this value.
     */
    public static final int WIRE_VERSION = 1;
    /**
     * 131072 characters; enforced on parse output, by the string codec on both read and write, and
     * again in receiveClient.
     */
    public static final int MAX_JSON_CHARS = 128 * 1024;
    /**
     * Weak keys let a server object that nothing else references be collected together with its
     * snapshot; the wrapper synchronizes each single access.
     */
    private static final Map<MinecraftServer, Snapshot> SERVERS =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Written by receiveClient and clearClient and read by get; null means get falls back to
     * DEFAULTS.
     */
    private static volatile Snapshot client;
    /**
     * Parsed during class initialization, so an invalid bundled file makes class loading fail.
     */
    private static final Snapshot DEFAULTS = parse(FossilsFood.read("variants.json"));

    public enum Kind { NAMETAG, NBT, DATE, CONFIG }

    public record Condition(Kind kind, String key, int month, int day, double chance) {
        /**
         * The chance draw happens first and consumes one random value on every call. A zero month
         * or day matches any value: month 12, day 0, chance 0.5 passes on about half the calls
         * during December. Chance 1.0 always passes, because nextDouble stays below 1.
         */
        public boolean onDate(LocalDate date, RandomSource random) {
            return random.nextDouble() <= chance
                    && (month == 0 || month == date.getMonthValue())
                    && (day == 0 || day == date.getDayOfMonth());
        }

        /**
         * Mode encodes which date fields are set: 0 for month only, 1 for day only, 2 for both. An
         * unset field is written as 1, so month 10 with day 0 saves Mode 0, Month 10, Day 1.
         */
        public CompoundTag save(String variant) {
            var nbt = new CompoundTag();
            nbt.putString("VariantId", variant);
            nbt.putString("VariantConditionId", kind.name().toLowerCase(Locale.ROOT));
            switch (kind) {
                case NAMETAG -> nbt.putString("NameTagName", key);
                case NBT -> nbt.putString("NbtKey", key);
                case DATE -> {
                    nbt.putDouble("Chance", chance);
                    nbt.putInt("Mode", day == 0 ? 0 : month == 0 ? 1 : 2);
                    nbt.putInt("Month", month == 0 ? 1 : month);
                    nbt.putInt("Day", day == 0 ? 1 : day);
                }
                case CONFIG -> nbt.putString("ConfigKey", key);
            }
            return nbt;
        }
    }

    public record Variant(String id, String texture, boolean baby, boolean teen,
                          boolean gender, List<Condition> conditions) {
        public Variant { conditions = List.copyOf(conditions); }

        /**
         * With texture "red", a young entity with baby textures gets "_red_baby". A teen, meaning
         * neither young nor adult, gets "_teen" if teen textures exist; otherwise it gets a gender
         * part, as adults do. An adult male with gender textures gives "_red_male". An empty
         * texture still starts with "_".
         */
        public String suffix(NativePrehistoricEntity entity) {
            var value = new StringBuilder("_").append(texture);
            if (baby && entity.young()) value.append("_baby");
            var teenAge = !entity.young() && !entity.adult();
            if (teen && teenAge) value.append("_teen");
            if (gender && ((!teen && teenAge) || entity.adult()))
                value.append(entity.male() ? "_male" : "_female");
            return value.toString();
        }
    }

    /**
     * Holds the species map, whose inner maps are unmodifiable views made by parse, and json, the
     * canonical text sent to clients.
     */
    public record Snapshot(Map<String, Map<String, Variant>> species, String json) {
        public Snapshot { species = Map.copyOf(species); }
    }

    public record Sync(int version, String json) implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(FossilsRegistry.id("variant_data"));
        /**
         * Wire layout: the version as a varint, then the JSON as a string capped at MAX_JSON_CHARS
         * in both directions.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = new StreamCodec<>() {
            @Override
            public Sync decode(RegistryFriendlyByteBuf buffer) {
                return new Sync(buffer.readVarInt(), buffer.readUtf(MAX_JSON_CHARS));
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, Sync payload) {
                buffer.writeVarInt(payload.version);
                buffer.writeUtf(payload.json, MAX_JSON_CHARS);
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * A null level, or a side with no snapshot yet, uses DEFAULTS; an unknown species gives an
     * empty map.
     */
    public static Map<String, Variant> get(Level level, String fossil) {
        var current = level instanceof ServerLevel server ? SERVERS.get(server.getServer())
                : level != null && level.isClientSide() ? client : null;
        return (current == null ? DEFAULTS : current).species().getOrDefault(fossil, Map.of());
    }

    public static void clearClient() {
        client = null;
    }

    /**
     * Throws on a version mismatch or oversize text, and parse may throw on invalid content; in
     * every such case client keeps its previous value.
     */
    public static void receiveClient(Sync payload) {
        if (payload.version() != WIRE_VERSION || payload.json().length() > MAX_JSON_CHARS)
            throw new IllegalArgumentException("Incompatible variant snapshot");
        client = parse(JsonParser.parseString(payload.json()).getAsJsonObject());
    }

    public static void initialize() {
        PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
        ServerLifecycleEvents.SERVER_STARTING.register(FossilsVariantData::reload);
        // Only successful reloads trigger a rebuild, and it is queued onto the server's executor.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
            if (success) server.execute(() -> reload(server));
        });
        // Drops the stopped server's snapshot.
        ServerLifecycleEvents.SERVER_STOPPED.register(SERVERS::remove);
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Each prehistoric entity loaded on the server notifies its variants object.
            if (entity instanceof NativePrehistoricEntity creature) creature.variants.loaded();
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                send(handler.player));
    }

    /**
     * Returns false and leaves the stored snapshot untouched if any file or validation step
     * throws; returns true after the swap.
     */
    public static boolean reload(MinecraftServer server) {
        Snapshot next;
        try {
            var data = new JsonObject();
            var resources = server.getResourceManager().listResources("variants",
                    id -> id.getNamespace().equals("fossil") && id.getPath().endsWith(".json"));
            // Resources are sorted by id, so files are read in a deterministic order.
            for (var resource : resources.entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
                var path = resource.getKey().getPath();
                // variants/triceratops/albino.json gives ["triceratops", "albino"]. A path with
                // any other depth rejects the whole reload.
                var parts = path.substring("variants/".length(), path.length() - ".json".length()).split("/");
                if (parts.length != 2)
                    throw new IllegalArgumentException("Variant needs a species directory: " + path);
                if (!data.has(parts[0])) data.add(parts[0], new JsonObject());
                try (var reader = resource.getValue().openAsReader()) {
                    data.getAsJsonObject(parts[0]).add(parts[1], JsonParser.parseReader(reader));
                }
            }
            next = parse(data);
        } catch (Exception e) {
            FossilsPort.LOGGER.error("Fossils variant reload rejected; retaining the entire previous snapshot", e);
            return false;
        }
        // Stored before entities refresh and players are sent data, so both see the new snapshot.
        SERVERS.put(server, next);
        for (var level : server.getAllLevels())
            for (var entity : level.getAllEntities())
                if (entity instanceof NativePrehistoricEntity creature)
                    creature.variants.refreshDynamic();
        if (server.getPlayerList() != null)
            server.getPlayerList().getPlayers().forEach(FossilsVariantData::send);
        return true;
    }

    private static void send(ServerPlayer player) {
        // Uses DEFAULTS when the server has no stored snapshot. A player is sent the snapshot only
        // if their connection accepts this payload type.
        var snapshot = SERVERS.getOrDefault(player.level().getServer(), DEFAULTS);
        if (ServerPlayNetworking.canSend(player, Sync.TYPE))
            ServerPlayNetworking.send(player, new Sync(WIRE_VERSION, snapshot.json()));
    }

    /**
     * Species and variant ids are visited in sorted order, so equal input always produces the same
     * canonical JSON. Every species must be known to PrehistoricProfile, and every variant id and
     * non-empty texture must pass token.
     */
    public static Snapshot parse(JsonObject root) {
        var species = new TreeMap<String, Map<String, Variant>>();
        var canonical = new JsonObject();
        for (var fossil : new TreeSet<>(root.keySet())) {
            if (PrehistoricProfile.find(fossil) == null)
                throw new IllegalArgumentException("Unknown variant species: " + fossil);
            var data = root.getAsJsonObject(fossil);
            var variants = new TreeMap<String, Variant>();
            var normalized = new JsonObject();
            for (var id : new TreeSet<>(data.keySet())) {
                token(id);
                var variant = data.getAsJsonObject(id);
                var texture = variant.has("textureName")
                        ? variant.get("textureName").getAsString() : "";
                if (!texture.isEmpty()) token(texture);
                var conditions = new ArrayList<Condition>();
                if (variant.has("conditions"))
                    for (var condition : variant.getAsJsonArray("conditions"))
                        conditions.add(condition(condition.getAsJsonObject()));
                variants.put(id, new Variant(id, texture,
                        flag(variant, "hasBabyTexture"), flag(variant, "hasTeenTexture"),
                        flag(variant, "hasGenderTextures"), conditions));
                // Each variant's JSON is deep-copied unchanged; only the key order of the
                // canonical text differs from the input.
                normalized.add(id, variant.deepCopy());
            }
            species.put(fossil, Collections.unmodifiableMap(variants));
            canonical.add(fossil, normalized);
        }
        var json = canonical.toString();
        // Checking the finished text guarantees that any snapshot parse returns fits the wire
        // codec.
        if (json.length() > MAX_JSON_CHARS)
            throw new IllegalArgumentException("Variant snapshot exceeds wire limit");
        return new Snapshot(species, json);
    }

    /**
     * An absent key means false. A present non-boolean value, such as the string "true" or the
     * number 1, throws.
     */
    private static boolean flag(JsonObject value, String key) {
        if (!value.has(key)) return false;
        if (!value.get(key).isJsonPrimitive() || !value.getAsJsonPrimitive(key).isBoolean())
            throw new IllegalArgumentException("Variant flag must be boolean: " + key);
        return value.get(key).getAsBoolean();
    }

    private static void token(String value) {
        // Accepts one to 128 lowercase letters, digits or underscores.
        if (!value.matches("[a-z0-9_]+") || value.length() > 128)
            throw new IllegalArgumentException("Invalid variant name: " + value);
    }

    private static Condition condition(JsonObject value) {
        // The type name is matched case-insensitively; an unknown type throws from valueOf.
        var kind = Kind.valueOf(value.get("type").getAsString().toUpperCase(Locale.ROOT));
        var key = switch (kind) {
            case NAMETAG -> value.get("name").getAsString();
            case NBT -> value.get("key").getAsString();
            case DATE -> "";
            case CONFIG -> value.get("configKey").getAsString();
        };
        // A key may have at most 256 characters. Only DATE may have an empty key, since it always
        // uses "".
        if (key.length() > 256 || (kind != Kind.DATE && key.isEmpty()))
            throw new IllegalArgumentException("Invalid variant condition key");
        // A CONFIG key is resolved immediately, so an unknown or non-boolean option fails the load
        // instead of failing later.
        if (kind == Kind.CONFIG) config(key);
        int month = 0;
        int day = 0;
        double chance = 1.0D;
        if (kind == Kind.DATE) {
            // intValueExact throws for a fractional value such as 2.5 and for values outside the
            // int range.
            month = value.has("month") ? value.get("month").getAsBigDecimal().intValueExact() : 0;
            day = value.has("day") ? value.get("day").getAsBigDecimal().intValueExact() : 0;
            // At least one of month or day is required, and an explicit 0 is rejected. {"month":
            // 2, "day": 30} passes here but fails the calendar check below.
            if ((month == 0 && day == 0) || (value.has("month") && month == 0)
                    || (value.has("day") && day == 0))
                throw new IllegalArgumentException("Variant date needs a month or day");
            // Throws on an impossible month/day combination
            LocalDate.of(2025, month == 0 ? 1 : month, day == 0 ? 1 : day);
            // The chance defaults to 1.0 and must be finite and between 0 and 1 inclusive.
            chance = value.has("chance") ? value.get("chance").getAsDouble() : 1.0D;
            if (!Double.isFinite(chance) || chance < 0.0D || chance > 1.0D)
                throw new IllegalArgumentException("Invalid variant chance");
        }
        return new Condition(kind, key, month, day, chance);
    }

    /**
     * Finds a public, parameterless method of FossilsCareConfig.Values with this name and calls it
     * on the current config. It must return primitive boolean. Any reflection failure, including
     * an exception thrown by the method, becomes an IllegalArgumentException.
     */
    public static boolean config(String name) {
        var config = FossilsCareConfig.get();
        try {
            var method = FossilsCareConfig.Values.class.getMethod(name);
            if (method.getReturnType() != boolean.class)
                throw new IllegalArgumentException("Variant config must be boolean: " + name);
            return (boolean) method.invoke(config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown variant config: " + name, e);
        }
    }

    private FossilsVariantData() {
    }
}
