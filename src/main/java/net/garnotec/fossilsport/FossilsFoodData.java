/*
 * Builds per-type food point tables, each mapping block, item and entity identifiers to
 * non-negative integers, and keeps one snapshot per running server, one for the client, and a
 * lazily built default from bundled files. A server reload reads every matching resource file,
 * merges explicit entries, native species items, compat entries and tag expansions through
 * resolve, then validates and canonicalizes the result through parse. The new snapshot replaces
 * the old one only after every step succeeds. It is then sent as JSON to every connected player,
 * and receiveClient runs the same parse on arrival.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Exact Fossils food matrix: parsing, atomic resource overlays, packet negotiation and lookup. */
public final class FossilsFoodData {
	/**
	 * Compared against incoming packets in receiveClient; a packet carrying any other number is
	 * rejected before parsing.
	 */
	public static final int WIRE_VERSION = 1;
	/**
	 * One cap is shared by the canonical JSON built in parse, the string checked in receiveClient
	 * and both directions of the packet codec.
	 */
	public static final int MAX_JSON_CHARS = 128 * 1024;
	/**
	 * Weak keys let a server that is no longer referenced drop its snapshot, and SERVER_STOPPED
	 * also removes it explicitly; the synchronized wrapper lets lookups run alongside reloads.
	 */
	private static final Map<MinecraftServer, Snapshot> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());
	private static volatile Snapshot client;
	/**
	 * Built from bundled files on the first lookup that finds neither a server snapshot nor a
	 * client snapshot.
	 */
	private static volatile Snapshot defaults;

	/**
	 * Server levels read their own server's snapshot and client-side levels read the received one;
	 * a null level, a server that has not yet published, or a client with no sync falls through to
	 * the defaults.
	 */
	public static Values get(final Level level, final FossilsFood.Type type) {
		Snapshot snapshot = level instanceof ServerLevel server ? SERVERS.get(server.getServer()) : level != null && level.isClientSide() ? client : null;
		if (snapshot == null) {
			snapshot = defaults;
			if (snapshot == null) {
				final var files = new EnumMap<FossilsFood.Type, List<JsonObject>>(FossilsFood.Type.class);
				// One bundled file per type, for example FISH reads food/fish.json.
				for (final var food : FossilsFood.Type.values()) files.put(food, List.of(FossilsFood.read("food/" + food.name().toLowerCase(Locale.ROOT) + ".json")));
				defaults = snapshot = resolve(files);
			}
		}
		return snapshot.values().get(type);
	}
	public static void clearClient() { client = null; }

	/**
	 * Version and length are checked before any JSON parsing, and client is assigned only after
	 * parse succeeds, so a bad packet throws and leaves the previous client snapshot in place.
	 */
	public static void receiveClient(final Sync packet) {
		if (packet.version() != WIRE_VERSION || packet.json().length() > MAX_JSON_CHARS) throw new IllegalArgumentException("Incompatible food snapshot");
		client = parse(JsonParser.parseString(packet.json()).getAsJsonObject());
	}

	/**
	 * The payload type is registered first so that the sends triggered by join and reload events
	 * can use it.
	 */
	public static void initialize() {
		PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
		ServerLifecycleEvents.SERVER_STARTING.register(FossilsFoodData::reload);
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
			// A failed data pack reload keeps the current snapshot, and a successful one rebuilds
			// on the server thread.
			if (success) server.execute(() -> reload(server));
		});
		ServerLifecycleEvents.SERVER_STOPPED.register(SERVERS::remove);
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.player));
	}

	/**
	 * The whole snapshot is built before SERVERS is touched, so any I/O, JSON, validation or
	 * overflow exception returns false and keeps the previous snapshot for all four types at once.
	 */
	public static boolean reload(final MinecraftServer server) {
		final Snapshot next;
		try {
			final var files = new EnumMap<FossilsFood.Type, List<JsonObject>>(FossilsFood.Type.class);
			for (final var type : FossilsFood.Type.values()) {
				// Any namespace contributes, as long as the path under food ends with the
				// lowercased type name plus .json.
				final var resources = server.getResourceManager().listResources("food", id -> id.getPath().endsWith(type.name().toLowerCase(Locale.ROOT) + ".json"));
				final var list = new ArrayList<JsonObject>();
				// Sorting by identifier gives a fixed merge order, and entries later in that order
				// overwrite earlier ones for the same id because entries uses put.
				for (final var entry : resources.entrySet().stream().sorted(Map.Entry.comparingByKey()).toList()) {
					try (var reader = entry.getValue().openAsReader()) { list.add(JsonParser.parseReader(reader).getAsJsonObject()); }
				}
				files.put(type, list);
			}
			next = resolve(files);
		} catch (final Exception error) {
			FossilsPort.LOGGER.error("Fossils food reload rejected; retaining the entire previous snapshot", error);
			return false;
		}
		SERVERS.put(server, next);
		FossilsDinopedia.refreshFoods(server);
		// Checked because the player list may not exist yet when this runs during server start.
		if (server.getPlayerList() != null) server.getPlayerList().getPlayers().forEach(FossilsFoodData::send);
		// Logs the total number of resolved ids summed across all types and all three maps.
		FossilsPort.LOGGER.info("Fossils food data published: {} resolved entries", next.values().values().stream().mapToInt(v -> v.items().size() + v.blocks().size() + v.entities().size()).sum());
		return true;
	}

	private static void send(final ServerPlayer player) {
		final var snapshot = SERVERS.get(player.level().getServer());
		// Skips players whose client cannot receive this payload, and skips servers that have no
		// published snapshot.
		if (snapshot != null && ServerPlayNetworking.canSend(player, Sync.TYPE)) ServerPlayNetworking.send(player, new Sync(WIRE_VERSION, snapshot.json()));
	}

	/**
	 * For each type, explicit id entries are merged first, then native species items, then compat
	 * entries, and tag members are expanded last. Because every step uses put, a tag member
	 * overrides an explicit or native value for the same id. Every type must have a list in the
	 * map, or requireNonNull throws.
	 */
	public static Snapshot resolve(final Map<FossilsFood.Type, List<JsonObject>> resources) {
		final var root = new JsonObject();
		for (final var type : FossilsFood.Type.values()) {
			// TreeMaps keep direct ids sorted, while tag maps keep file order so that later tags
			// overwrite earlier ones during expansion.
			final var blocks = new TreeMap<Identifier, Integer>();
			final var items = new TreeMap<Identifier, Integer>();
			final var entities = new TreeMap<Identifier, Integer>();
			final var blockTags = new LinkedHashMap<Identifier, Integer>();
			final var itemTags = new LinkedHashMap<Identifier, Integer>();
			final var entityTags = new LinkedHashMap<Identifier, Integer>();
			for (final var file : Objects.requireNonNull(resources.get(type))) {
				entries(file, "blocks", "block", BuiltInRegistries.BLOCK, blocks, blockTags, type);
				entries(file, "items", "item", BuiltInRegistries.ITEM, items, itemTags, type);
				entries(file, "entities", "entity", BuiltInRegistries.ENTITY_TYPE, entities, entityTags, type);
			}
			nativeItems(type, items);
			FossilsFoodCompat.apply(type, items);
			expand(BuiltInRegistries.BLOCK, blocks, blockTags, type, false, false);
			expand(BuiltInRegistries.ITEM, items, itemTags, type, true, false);
			expand(BuiltInRegistries.ENTITY_TYPE, entities, entityTags, type, false, true);
			final var value = new JsonObject();
			value.add("blocks", json(blocks)); value.add("items", json(items)); value.add("entities", json(entities));
			root.add(type.name(), value);
		}
		return parse(root);
	}

	private static <T> void entries(final JsonObject file, final String array, final String kind, final Registry<T> registry, final Map<Identifier, Integer> values, final Map<Identifier, Integer> tags, final FossilsFood.Type type) {
		if (!file.has(array)) return;
		for (final var entryElement : file.getAsJsonArray(array)) {
			final var entry = entryElement.getAsJsonObject();
			// Throws when an entry has both the kind key and tag, and also when it has neither.
			if (entry.has(kind) == entry.has("tag")) throw new IllegalArgumentException("Food entry needs one " + kind + " or tag");
			final var key = entry.has(kind) ? kind : "tag";
			var id = Identifier.parse(entry.get(key).getAsString());
			// Maps the old grass block id to short_grass.
			if (kind.equals("block") && id.toString().equals("minecraft:grass")) id = Identifier.parse("minecraft:short_grass");
			// intValueExact throws on fractions or on values outside the int range, for example
			// 1.5.
			final var explicit = entry.has("value") ? integer(entry.get("value")) : null;
			// A tag with no value is stored as -1, and expand later replaces it with the type
			// fallback.
			if (key.equals("tag")) { tags.put(id, explicit == null ? -1 : explicit); continue; }
			final var registered = registry.getOptional(id);
			// Unregistered ids are silently skipped. Without a value, entities get 0, items get
			// nutrition times the type multiplier (for example nutrition 4 with a multiplier of 3
			// gives 12), and blocks or items without FOOD get the type fallback.
			if (registered.isPresent()) values.put(id, kind.equals("entity") ? explicit == null ? 0 : explicit : explicit == null ? registered.get() instanceof Item item ? nutrition(item, type) : type.fallback : explicit);
		}
	}

	/**
	 * Unknown tags expand to nothing. Entity members are forced to 0, and item members with a FOOD
	 * component take their nutrition-based value even when the tag gave an explicit value.
	 */
	private static <T> void expand(final Registry<T> registry, final Map<Identifier, Integer> values, final Map<Identifier, Integer> tags, final FossilsFood.Type type, final boolean item, final boolean entity) {
		for (final var tag : tags.entrySet()) {
			for (final Holder<T> holder : registry.getTagOrEmpty(TagKey.create(registry.key(), tag.getKey()))) {
				var value = tag.getValue() == -1 ? type.fallback : tag.getValue();
				if (entity) value = 0;
				else if (item && holder.value() instanceof Item food && food.components().has(DataComponents.FOOD)) value = nutrition(food, type);
				values.put(registry.getKey(holder.value()), value);
			}
		}
	}

	/**
	 * multiplyExact throws on int overflow, which makes reload reject the whole snapshot.
	 */
	private static int nutrition(final Item item, final FossilsFood.Type type) { final var food = item.components().get(DataComponents.FOOD); return food == null ? type.fallback : Math.multiplyExact(food.nutrition(), type.multiplier); }

	/**
	 * Adds the mod's own species items, skipping unregistered ones. Fish species feed FISH and
	 * every other kind feeds MEAT through meat and cooked items, fish eggs give 20 to FISH, and
	 * bird eggs give 15 and 10 to EGG; -1 means nutrition-based.
	 */
	private static void nativeItems(final FossilsFood.Type type, final Map<Identifier, Integer> values) {
		for (final var entry : FossilsFood.read("revival_routes.json").entrySet()) {
			final var species = entry.getKey(); final var kind = entry.getValue().getAsJsonObject().get("kind").getAsString();
			if (type == (kind.equals("FISH") ? FossilsFood.Type.FISH : FossilsFood.Type.MEAT)) { nativeItem(values, "meat_" + species, -1, type); nativeItem(values, "cooked_" + species, -1, type); }
			if (kind.equals("FISH") && type == FossilsFood.Type.FISH) nativeItem(values, "egg_item_" + species, 20, type);
			if (kind.equals("BIRD") && type == FossilsFood.Type.EGG) { nativeItem(values, "egg_item_" + species, 15, type); nativeItem(values, "egg_" + species, 10, type); }
		}
		// Vanilla species count here only when their mobType is VANILLA_BIRD.
		if (type == FossilsFood.Type.EGG) for (final var entry : FossilsFood.read("vanilla_revival.json").entrySet()) if (entry.getValue().getAsJsonObject().get("mobType").getAsString().equals("VANILLA_BIRD")) nativeItem(values, "egg_item_" + entry.getKey(), 15, type);
	}
	private static void nativeItem(final Map<Identifier, Integer> values, final String name, final int points, final FossilsFood.Type type) {
		final var id = FossilsRegistry.id(name);
		BuiltInRegistries.ITEM.getOptional(id).ifPresent(item -> values.put(id, points < 0 ? nutrition(item, type) : points));
	}
	private static JsonObject json(final Map<Identifier, Integer> values) { final var result = new JsonObject(); values.forEach((key, value) -> result.addProperty(key.toString(), value)); return result; }
	private static int integer(final JsonElement value) { return value.getAsBigDecimal().intValueExact(); }
	private static Map<Identifier, Integer> readValues(final JsonObject source, final String kind) {
		final var result = new TreeMap<Identifier, Integer>();
		// A negative value, including one written in any resource file, throws here and so rejects
		// the whole reload.
		for (final var entry : source.getAsJsonObject(kind).entrySet()) { final var value = integer(entry.getValue()); if (value < 0) throw new IllegalArgumentException("Negative food value"); result.put(Identifier.parse(entry.getKey()), value); }
		return result;
	}

	/**
	 * The same validation runs on the server and on the client. Values are rebuilt from sorted
	 * maps, so equal content always yields the same JSON string, and the size limit is applied to
	 * that canonical text.
	 */
	public static Snapshot parse(final JsonObject root) {
		// The count checked is the number of enum constants.
		if (root.size() != FossilsFood.Type.values().length) throw new IllegalArgumentException("Food snapshot must contain all four types");
		final var result = new EnumMap<FossilsFood.Type, Values>(FossilsFood.Type.class);
		final var canonical = new JsonObject();
		for (final var type : FossilsFood.Type.values()) {
			final var object = root.getAsJsonObject(type.name());
			// Each type object must have exactly three members; readValues then throws if one of
			// the three names is absent.
			if (object == null || object.size() != 3) throw new IllegalArgumentException("Invalid food type: " + type);
			final var blocks = readValues(object, "blocks"); final var items = readValues(object, "items"); final var entities = readValues(object, "entities");
			result.put(type, new Values(blocks, items, entities));
			final var value = new JsonObject(); value.add("blocks", json(blocks)); value.add("items", json(items)); value.add("entities", json(entities));
			canonical.add(type.name(), value);
		}
		final var json = canonical.toString();
		if (json.length() > MAX_JSON_CHARS) throw new IllegalArgumentException("Food snapshot exceeds wire limit");
		return new Snapshot(result, json);
	}

	public record Values(Map<Identifier, Integer> blocks, Map<Identifier, Integer> items, Map<Identifier, Integer> entities) {
		/**
		 * Copies into immutable maps, so callers of get cannot change a published snapshot.
		 */
		public Values { blocks = Map.copyOf(blocks); items = Map.copyOf(items); entities = Map.copyOf(entities); }
	}
	public record Snapshot(Map<FossilsFood.Type, Values> values, String json) { public Snapshot { values = Map.copyOf(values); } }
	/**
	 * The codec writes a VarInt version followed by the JSON string, and decoding rejects strings
	 * longer than MAX_JSON_CHARS.
	 */
	public record Sync(int version, String json) implements CustomPacketPayload { public static final Type<Sync> TYPE = new Type<>(FossilsRegistry.id("food_data")); public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = new StreamCodec<>() {
		@Override public Sync decode(final RegistryFriendlyByteBuf buf) { return new Sync(buf.readVarInt(), buf.readUtf(MAX_JSON_CHARS)); }
		@Override public void encode(final RegistryFriendlyByteBuf buf, final Sync payload) { buf.writeVarInt(payload.version); buf.writeUtf(payload.json, MAX_JSON_CHARS); }
	}; @Override public Type<? extends CustomPacketPayload> type() { return TYPE; } }
	private FossilsFoodData() {}
}
