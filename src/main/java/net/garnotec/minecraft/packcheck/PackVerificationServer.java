/*
 * Gates each connection's configuration phase on a pack report from the client, using a policy
 * that is loaded from the config file when the server starts. When a connection is about to
 * configure, it is recorded at once (Bedrock, disabled, or no verifier) or given a VerifyTask that
 * is tracked in PENDING by handler. Incoming Report payloads are handed to that task's session on
 * the server thread, and each tick checks for a timeout. Finishing records the result and then
 * disconnects the player or lets configuration continue. Results are kept in RECENT, which the
 * /packcheck command reads, and all shared state is cleared when the server stops.
 */
package net.garnotec.minecraft.packcheck;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PackVerificationServer implements DedicatedServerModInitializer {
	private static final Logger LOG = LoggerFactory.getLogger("Garnotec Pack Verification");
	/**
	 * The same type value is passed to completeTask when a check passes, so the two must stay
	 * identical.
	 */
	private static final ConfigurationTask.Type TASK = new ConfigurationTask.Type("garnotec_pack:verify_v1");
	/**
	 * Keyed by handler identity. An entry exists only between configure and either finish or
	 * disconnect, and it is how report payloads find their task.
	 */
	private static final Map<ServerConfigurationPacketListenerImpl, VerifyTask> PENDING = new IdentityHashMap<>();
	/**
	 * Insertion order runs oldest to newest because record re-inserts on every update; the map is
	 * capped at 1000 players.
	 */
	private static final LinkedHashMap<UUID, Result> RECENT = new LinkedHashMap<>();
	private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("garnotec-pack-verification.json");
	/**
	 * Null until the first reload and again after the server stops. Each VerifyTask keeps its own
	 * pinned copy, so a reload never affects checks already in progress.
	 */
	private static PackPolicy policy;

	@Override public void onInitializeServer() {
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			// Rethrown so that a missing or invalid config stops startup, instead of leaving
			// policy null for configure's requireNonNull to reject every connection.
			try { reload(); } catch (Exception e) {
				throw new IllegalStateException("Pack verification requires a valid config/garnotec-pack-verification.json; startup refused", e);
			}
		});
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> { PENDING.clear(); RECENT.clear(); policy = null; });
		ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.register(PackVerificationServer::configure);
		// Drops the task when a client leaves in the middle of a check, so PENDING never holds
		// dead handlers.
		ServerConfigurationConnectionEvents.DISCONNECT.register((handler, server) -> PENDING.remove(handler));
		// Runs on the server thread, the same thread as tick. A report with no pending task is
		// ignored, for example one that arrives after finish.
		ServerConfigurationNetworking.registerGlobalReceiver(PackProtocol.Report.TYPE, (payload, context) -> context.server().execute(() -> {
			VerifyTask task = PENDING.get(context.packetListener());
			// reply returns empty once the session is terminal, so finish runs at most once per
			// task.
			if (task != null) task.session.reply(payload, System.nanoTime()).ifPresent(task::finish);
		}));
		CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> dispatcher.register(Commands.literal("packcheck")
			.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
			.executes(context -> {
				context.getSource().sendSuccess(() -> Component.literal("/packcheck <player> | list | status | reload"), false);
				return 1;
			}).then(Commands.literal("status").executes(context -> {
				context.getSource().sendSuccess(() -> Component.literal("Pack check: " + policy.mode() + "; recommended " + policy.recommendedVersion() + "; " + policy.required().size() + " required mods; " + PENDING.size() + " pending."), false);
				return 1;
			})).then(Commands.literal("reload").executes(context -> {
				try {
					// Replaces only the static policy; tasks already created keep the policy they
					// pinned.
					reload(); context.getSource().sendSuccess(() -> Component.literal("Pack policy reloaded for new connections. Current players and pending checks are unchanged."), true); return 1;
				} catch (Exception e) { LOG.warn("Pack policy reload rejected", e); context.getSource().sendFailure(Component.literal("Invalid pack policy; previous policy remains active. See the server log.")); return 0; }
			})).then(Commands.literal("list").executes(context -> {
				// Reversed to newest first and limited to the 20 most recent players.
				for (Result r : RECENT.values().stream().toList().reversed().stream().limit(20).toList())
					context.getSource().sendSuccess(() -> Component.literal(summary(r)), false);
				return 1;
			})).then(Commands.argument("player", StringArgumentType.word())
				.suggests((context, builder) -> SharedSuggestionProvider.suggest(RECENT.values().stream().map(Result::name), builder))
				.executes(context -> {
					String name = StringArgumentType.getString(context, "player");
					// Names are matched ignoring case, and the reduce keeps the last match in
					// insertion order, which is the most recently recorded player with that name.
					Result r = RECENT.values().stream().filter(entry -> entry.name.equalsIgnoreCase(name)).reduce((older, newer) -> newer).orElse(null);
					if (r == null) { context.getSource().sendFailure(Component.literal("No pack report for that player since this server started.")); return 0; }
					context.getSource().sendSuccess(() -> Component.literal(summary(r) + "; checked " + r.at), false);
					if (r.report != null) context.getSource().sendSuccess(() -> Component.literal("Minecraft " + r.report.minecraft() + "; Fabric " + r.report.loader() + "; " + r.report.mods().size() + " mod files reported."), false);
					// Only the first 12 issues are shown, to keep chat output short.
					for (String issue : r.issues.stream().limit(12).toList()) context.getSource().sendSuccess(() -> Component.literal(issue), false);
					return 1;
				}))));
	}

	/**
	 * Gives the name and status, plus the reported pack version when a report exists, e.g. "Alex:
	 * VERIFIED; " followed by that version.
	 */
	private static String summary(Result r) { return r.name + ": " + r.status + (r.report == null ? "" : "; " + r.report.packVersion()); }

	private static void reload() throws IOException {
		// Reads into a local first, so a failed read throws before the current policy is replaced.
		PackPolicy next = PackPolicy.read(CONFIG);
		policy = next;
		LOG.info("PACKCHECK_POLICY mode={} recommended={} required={}", next.mode(), next.recommendedVersion(), next.required().size());
	}

	private static void configure(ServerConfigurationPacketListenerImpl handler, MinecraftServer server) {
		// The policy is captured once, so one connection is checked against a single policy even
		// if a reload happens during the check.
		PackPolicy pinned = Objects.requireNonNull(policy, "Pack policy not loaded");
		// Checked before the mode, so Bedrock players are recorded as BEDROCK even when checking
		// is disabled.
		if (isBedrock(handler, server)) { record(handler, "BEDROCK", null, List.of()); return; }
		if (pinned.mode() == PackPolicy.Mode.DISABLED) { record(handler, "DISABLED", null, List.of()); return; }
		// A client that has not registered the challenge channel cannot be challenged. In ENFORCE
		// it is rejected and disconnected; in any other mode it is admitted with a WARNING.
		if (!ServerConfigurationNetworking.canSend(handler, PackProtocol.Challenge.TYPE)) {
			List<String> errors = List.of("This installation has no supported pack verifier.");
			record(handler, pinned.mode() == PackPolicy.Mode.ENFORCE ? "REJECTED" : "WARNING", null, errors);
			if (pinned.mode() == PackPolicy.Mode.ENFORCE) handler.disconnect(Component.literal(pinned.updateMessage(errors)));
			return;
		}
		// Put into PENDING before addTask so that a report sent in reply to the challenge can find
		// the task.
		VerifyTask task = new VerifyTask(handler, pinned); PENDING.put(handler, task); handler.addTask(task);
	}

	private static boolean isBedrock(ServerConfigurationPacketListenerImpl handler, MinecraftServer server) {
		UUID uuid = handler.getOwner().id(); FabricLoader loader = FabricLoader.getInstance();
		boolean authenticated = false;
		// Floodgate is optional, so it is looked up reflectively; any failure means "not authenticated by Floodgate".
		try { Class<?> api = Class.forName("org.geysermc.floodgate.api.FloodgateApi"); Object instance = api.getMethod("getInstance").invoke(null); authenticated = instance != null && Boolean.TRUE.equals(api.getMethod("isFloodgatePlayer", UUID.class).invoke(instance, uuid)); }
		catch (ReflectiveOperationException | LinkageError | RuntimeException e) {}
		// Floodgate's answer is combined with whether the server authenticates online and whether
		// the fabricproxy-lite mod is loaded.
		return BedrockExemption.matches(uuid, authenticated, server.usesAuthentication(), loader.isModLoaded("fabricproxy-lite"));
	}

	private static void record(ServerConfigurationPacketListenerImpl handler, String status, PackProtocol.Report report, List<String> issues) {
		// at holds the ISO-8601 text of the current instant, and issues is stored as an
		// unmodifiable copy.
		GameProfile owner = handler.getOwner(); Result result = new Result(owner.name(), Instant.now().toString(), status, report, List.copyOf(issues));
		// Re-insert to move the player to the newest position, then evict the oldest entries.
		RECENT.remove(owner.id()); RECENT.put(owner.id(), result); while (RECENT.size() > 1000) RECENT.remove(RECENT.keySet().iterator().next());
		LOG.info("PACKCHECK_RESULT player={} uuid={} status={} pack={} issues={}", owner.name(), owner.id(), status, report == null ? "unknown" : report.packVersion(), issues);
	}

	/**
	 * report is null whenever no client report was accepted: Bedrock, disabled, no verifier, or
	 * timeout.
	 */
	private record Result(String name, String at, String status, PackProtocol.Report report, List<String> issues) {}

	/**
	 * Holds the connection in the configuration phase until finish either disconnects it or
	 * completes the task.
	 */
	private static final class VerifyTask implements ConfigurationTask {
		final ServerConfigurationPacketListenerImpl handler; final PackPolicy pinned; final VerificationSession session; boolean admitted; boolean done;
		/**
		 * Each connection gets a fresh random nonce; the challenge carries it, and the session
		 * validates the report against it.
		 */
		VerifyTask(ServerConfigurationPacketListenerImpl handler, PackPolicy pinned) { this.handler = handler; this.pinned = pinned; this.session = new VerificationSession(pinned, UUID.randomUUID()); }
		@Override public Type type() { return TASK; }
		@Override public void start(Consumer<Packet<?>> sender) { sender.accept(new ClientboundCustomPayloadPacket(session.begin(System.nanoTime()))); }
		/**
		 * Always returns false, so the task ends only through completeTask in finish and never by
		 * ticking. The timeout is checked on every tick.
		 */
		@Override public boolean tick() { session.poll(System.nanoTime()).ifPresent(this::finish); return false; }
		void finish(VerificationSession.Decision decision) {
			// Removed from PENDING and recorded before the disconnect or completion, so the log
			// and RECENT hold the result even if the connection closes at once.
			done = true; admitted = decision.admitted(); PENDING.remove(handler); record(handler, decision.status(), decision.report(), decision.issues());
			if (!admitted) handler.disconnect(Component.literal(pinned.updateMessage(decision.issues())));
			else handler.completeTask(TASK);
		}
	}
}
