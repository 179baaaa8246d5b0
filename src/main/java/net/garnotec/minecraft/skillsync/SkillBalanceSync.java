/*
 * Runs the server side of the sync. When the server starts, it reads the balance from config under
 * a fresh random session and revision 0. Each configuring client that can receive the snapshot
 * must then acknowledge that exact session and revision, or it is disconnected after a timeout.
 * Players joining play are sent the current snapshot, and a tick handler re-reads the config; on a
 * change it raises the revision and broadcasts. PENDING links each configuring handler to its
 * task, so the acknowledgement handler, the disconnect handler and the timeout can find and remove
 * it.
 */
package net.garnotec.minecraft.skillsync;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class SkillBalanceSync implements ModInitializer {
    private static final ConfigurationTask.Type TASK = new ConfigurationTask.Type("garnotec_skills:balance_v1");
    /**
     * Keyed by identity because entries are looked up by the exact listener object a packet
     * arrived on.
     */
    private static final Map<ServerConfigurationPacketListenerImpl, SyncTask> PENDING = new IdentityHashMap<>();
    private static Balance current;
    private static long revision;
    private static int ticks;
    private static UUID session;

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundConfiguration().register(BalanceProtocol.Snapshot.TYPE, BalanceProtocol.Snapshot.CODEC);
        PayloadTypeRegistry.serverboundConfiguration().register(BalanceProtocol.Ack.TYPE, BalanceProtocol.Ack.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(BalanceProtocol.Snapshot.TYPE, BalanceProtocol.Snapshot.CODEC);
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            current = Balance.local();
            revision = 0;
            ticks = 0;
            session = UUID.randomUUID();
            PENDING.clear();
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            PENDING.clear();
            current = null;
            session = null;
        });
        ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.register((handler, server) -> {
            // Clients without the payload channel get no task and skip the handshake; send also
            // skips them in play.
            if (!ServerConfigurationNetworking.canSend(handler, BalanceProtocol.Snapshot.TYPE)) return;
            // The snapshot is fixed here; if the config changes before join, the join snapshot
            // carries the higher revision, for example configured at 3, bumped to 4, join sends 4
            // and 4 > 3 is accepted; with no change, the resent 3 is refused as not newer.
            var task = new SyncTask(handler, new BalanceProtocol.Snapshot(session, revision, current));
            PENDING.put(handler, task);
            handler.addTask(task);
        });
        ServerConfigurationConnectionEvents.DISCONNECT.register((handler, server) -> PENDING.remove(handler));
        ServerConfigurationNetworking.registerGlobalReceiver(BalanceProtocol.Ack.TYPE, (packet, context) -> context.server().execute(() -> {
            var task = PENDING.get(context.packetListener());
            // A stale or foreign acknowledgement is ignored rather than answered, so the task
            // keeps waiting until its deadline.
            if (task == null || !task.snapshot.session().equals(packet.session()) || task.snapshot.revision() != packet.revision()) return;
            PENDING.remove(task.handler);
            // Set before completing so a later tick of this task cannot disconnect the client.
            task.done = true;
            task.handler.completeTask(TASK);
        }));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.getPlayer()));
        // Re-read the config once a second and push changes to every connected player.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // With ticks reset to 0 at start, the config is read on ticks 20, 40, 60 and so on.
            if (++ticks % 20 != 0) return;
            Balance value;
            try { value = Balance.local(); }
            catch (IllegalArgumentException ignored) { return; }
            // Record equality compares all five fields, so only a real change raises the revision
            // and sends packets.
            if (value.equals(current)) return;
            current = value;
            revision++;
            for (var player : server.getPlayerList().getPlayers()) send(player);
        });
    }

    private static void send(ServerPlayer player) {
        if (ServerPlayNetworking.canSend(player, BalanceProtocol.Snapshot.TYPE)) ServerPlayNetworking.send(player, new BalanceProtocol.Snapshot(session, revision, current));
    }

    private static final class SyncTask implements ConfigurationTask {
        final ServerConfigurationPacketListenerImpl handler;
        final BalanceProtocol.Snapshot snapshot;
        long deadline;
        boolean done;

        SyncTask(ServerConfigurationPacketListenerImpl handler, BalanceProtocol.Snapshot snapshot) {
            this.handler = handler;
            this.snapshot = snapshot;
        }

        @Override
        public Type type() { return TASK; }

        @Override
        public void start(Consumer<Packet<?>> sender) {
            // The client has ten seconds to acknowledge the snapshot.
            deadline = System.nanoTime() + 10_000_000_000L;
            sender.accept(new ClientboundCustomPayloadPacket(snapshot));
        }

        @Override
        public boolean tick() {
            if (!done && System.nanoTime() >= deadline) {
                done = true;
                PENDING.remove(handler);
                handler.disconnect(Component.literal("Skill settings did not synchronize. Please reconnect using the current Garnotec Java pack."));
            }
            // Returns false on every call; the acknowledgement handler ends the task through
            // completeTask.
            return false;
        }
    }
}
