/*
 * Holds the care settings: the server parses fossil-care.json into current, layering the file's
 * keys over DEFAULTS and validating them, then sends the result as JSON in a Sync payload that
 * clients store in client. initialize registers the payload type and the hooks that reload at
 * server start, reload and resend to all players after a data pack reload, and send to each
 * joining player. get(Level) returns the client copy on the logical client and the server copy
 * otherwise.
 */
package net.garnotec.fossilsport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class FossilsCareConfig {
	public static final Values DEFAULTS = new Values(
			true, true, false, true, false, true,
			10000, true, 5D, true, true, true,
			true, false, false, false);
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Both copies are replaced whole, never mutated; volatile makes a new value visible to other
	 * threads at once.
	 */
	private static volatile Values current = DEFAULTS;
	private static volatile Values client = DEFAULTS;

	public static Values get() { return current; }

	public static Values get(Level level) {
		return level != null && level.isClientSide() ? client : current;
	}

	public static void clearClient() { client = DEFAULTS; }

	public static void receiveClient(Sync packet) {
		// Rejects payloads of another wire version or longer than MAX_JSON_CHARS before any
		// parsing.
		if (packet.version() != WIRE_VERSION || packet.json().length() > MAX_JSON_CHARS) {
			throw new IllegalArgumentException("Incompatible care settings");
		}
		var object = JsonParser.parseString(packet.json()).getAsJsonObject();
		// The key set must equal that of DEFAULTS exactly, because parse would otherwise fill any
		// missing key with its default rather than the server's value.
		if (!object.keySet().equals(JSON.toJsonTree(DEFAULTS).getAsJsonObject().keySet())) {
			throw new IllegalArgumentException("Incomplete care settings");
		}
		client = parse(object);
	}

	private static void send(ServerPlayer player) {
		// Skips players whose client has not registered the Sync channel.
		if (ServerPlayNetworking.canSend(player, Sync.TYPE))
			ServerPlayNetworking.send(player, new Sync(WIRE_VERSION, JSON.toJson(current)));
	}

	public static void initialize() {
		PayloadTypeRegistry.clientboundPlay().register(Sync.TYPE, Sync.CODEC);
		var path = FabricLoader.getInstance().getConfigDir().resolve("fossil-care.json");
		ServerLifecycleEvents.SERVER_STARTING.register(server -> reload(path));
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
			// Players are resent settings only when both the data pack reload and the file reload
			// succeed, and the send is queued on the server thread.
			if (success && reload(path)) server.execute(() -> server.getPlayerList().getPlayers().forEach(FossilsCareConfig::send));
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.player));
	}

	public static Values parse(JsonObject input) {
		// Starts from the serialized DEFAULTS, so keys the input omits keep their default values.
		var merged = JSON.toJsonTree(DEFAULTS).getAsJsonObject();
		for (var entry : input.entrySet()) {
			if (!merged.has(entry.getKey()))
				throw new IllegalArgumentException("Unknown care option: " + entry.getKey());
			var value = entry.getValue();
			var prior = merged.getAsJsonPrimitive(entry.getKey());
			// Each value must keep the JSON type of its default: a string "10" for
			// pregnancyDuration is a primitive but not a number, so it throws.
			if (!value.isJsonPrimitive() || (prior.isBoolean()
					? !value.getAsJsonPrimitive().isBoolean()
					: !value.getAsJsonPrimitive().isNumber()))
				throw new IllegalArgumentException("Invalid care option type: " + entry.getKey());
			merged.add(entry.getKey(), value);
		}
		double pregnancy = merged.get("pregnancyDuration").getAsDouble();
		double hardness = merged.get("blockBreakHardness").getAsDouble();
		// pregnancyDuration must be a whole number from 1 to 1E9, so 0 or 2.5 throw; the cap keeps
		// it within int range for Values.
		if (!Double.isFinite(pregnancy) || pregnancy < 1D || pregnancy > 1E9
				|| pregnancy != Math.floor(pregnancy))
			throw new IllegalArgumentException("Invalid pregnancyDuration");
		if (!Double.isFinite(hardness) || hardness < 0D || hardness > 100D)
			throw new IllegalArgumentException("Invalid blockBreakHardness");
		return JSON.fromJson(merged, Values.class);
	}

	public static boolean reload(Path path) {
		try {
			if (!Files.exists(path)) {
				Files.createDirectories(path.getParent());
				// CREATE_NEW writes the defaults only when no file exists and never overwrites
				// one.
				Files.writeString(path, JSON.toJson(DEFAULTS), StandardOpenOption.CREATE_NEW);
			}
			// current changes only after the whole file parses and validates; any exception lands
			// in the catch and returns false.
			current = parse(JsonParser.parseString(Files.readString(path)).getAsJsonObject());
			return true;
		} catch (Exception error) {
			FossilsPort.LOGGER.error("Fossils care configuration rejected; retaining prior values: {}", path, error);
			return false;
		}
	}

	private FossilsCareConfig() {}

	public record Sync(int version, String json) implements CustomPacketPayload {
		public static final Type<Sync> TYPE = new Type<>(Identifier.fromNamespaceAndPath("fossil", "care_config"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = new StreamCodec<>() {
			@Override public Sync decode(RegistryFriendlyByteBuf buffer) {
				// Decoding and encoding both cap the string at MAX_JSON_CHARS, matching the length
				// check in receiveClient.
				return new Sync(buffer.readVarInt(), buffer.readUtf(MAX_JSON_CHARS));
			}
			@Override public void encode(RegistryFriendlyByteBuf buffer, Sync packet) {
				buffer.writeVarInt(packet.version);
				buffer.writeUtf(packet.json, MAX_JSON_CHARS);
			}
		};
		@Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
	}

	public record Values(
			boolean healingDinos,
			boolean enableHunger,
			boolean enableStarvation,
			boolean breedingDinos,
			boolean eggsLikeChickens,
			boolean whipToTameDino,
			int pregnancyDuration,
			boolean dinosBreakBlocks,
			double blockBreakHardness,
			boolean dinosEatBlocks,
			boolean dinosEatModdedMobs,
			boolean fishArePersistent,
			boolean animalsFearDinos,
			boolean featheredDilo,
			boolean featheredCerato,
			boolean featheredDryo) {
	}

	private static final int WIRE_VERSION = 1;
	private static final int MAX_JSON_CHARS = 4096;
}
