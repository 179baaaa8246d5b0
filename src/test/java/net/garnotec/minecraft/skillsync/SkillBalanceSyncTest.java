/*
 * Tests the skill balance sync end to end and piece by piece. A real client joins a started server
 * to check the configuration handshake and later pushes in play, and a forged acknowledgement is
 * used to check the timeout disconnect. The codecs are checked for out-of-range input, and
 * ConnectionBalance for its revision and connection rules. The first two tests replace global
 * Fabric receivers and a global config value, and restore them in finally blocks so later tests
 * see the normal handlers.
 */
package net.garnotec.minecraft.skillsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.specialities.config.ConfigManager;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.garnotec.TestHost;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class SkillBalanceSyncTest {
    @SuppressWarnings("unchecked")
    @Test
    void clientReceivesTheBalanceAndLaterChanges() {
        TestHost.client();
        MinecraftServer server = TestHost.startServer();
        List<BalanceProtocol.Snapshot> pushed = new ArrayList<>();
        // Unregistering returns the handler that was installed, so the replacement can record each
        // play snapshot and still pass it on, keeping the client's normal handling.
        var original = (ClientPlayNetworking.PlayPayloadHandler<BalanceProtocol.Snapshot>) ClientPlayNetworking.unregisterGlobalReceiver(BalanceProtocol.Snapshot.TYPE.id());
        ClientPlayNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE, (snapshot, context) -> {
            pushed.add(snapshot);
            original.receive(snapshot, context);
        });
        // The config value is saved here and written back in finally, because ConfigManager is
        // global and other tests read it.
        double before = ConfigManager.get().combatDamageMaxBonus;
        try {
            TestHost.join(server, "Skilled");
            TestHost.tickUntil(server, () -> server.getPlayerList().getPlayerByName("Skilled") != null);
            // Acknowledged during configuration, so the client holds the server's balance.
            assertEquals(Balance.local(), ConnectionBalance.get());
            // Changing the server config and ticking must make the server push a new snapshot.
            // Only play-phase snapshots are recorded, so the test waits for revision 1.
            ConfigManager.get().combatDamageMaxBonus = 3.0;
            for (int i = 0; i < 20; i++) server.tickServer();
            TestHost.tickUntil(server, () -> pushed.stream().anyMatch(snapshot -> snapshot.revision() == 1));
            // combatDamageMaxBonus comes through as the balance's combat value, 3.0.
            assertEquals(3.0, pushed.getLast().balance().combat());
            // The balance carried over to play, so the pushed revision replaces it.
            assertEquals(3.0, ConnectionBalance.get().combat());
        } finally {
            ConfigManager.get().combatDamageMaxBonus = before;
            ClientPlayNetworking.unregisterGlobalReceiver(BalanceProtocol.Snapshot.TYPE.id());
            ClientPlayNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE, original);
            server.stopServer();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    void aWrongAcknowledgementTimesOut() throws ReflectiveOperationException {
        TestHost.client();
        MinecraftServer server = TestHost.startServer();
        var original = (ClientConfigurationNetworking.ConfigurationPayloadHandler<BalanceProtocol.Snapshot>) ClientConfigurationNetworking.unregisterGlobalReceiver(BalanceProtocol.Snapshot.TYPE.id());
        // This configuration handler answers every snapshot with an Ack for revision + 1, a
        // revision the server never sent.
        ClientConfigurationNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE,
            (snapshot, context) -> context.responseSender().sendPacket(new BalanceProtocol.Ack(snapshot.session(), snapshot.revision() + 1)));
        try {
            Connection connection = TestHost.join(server, "Stale");
            for (int i = 0; i < 20; i++) TestHost.tick(server);
            // The wrong ack is ignored: the client stays in configuration until the task's ten seconds are up, which the test
            // brings to now instead of waiting them out.
            assertTrue(connection.isConnected());
            // The private static PENDING map holds the server's waiting tasks. Each task's
            // deadline is set to the current nanoTime, so the next tick treats it as expired.
            Field pending = SkillBalanceSync.class.getDeclaredField("PENDING");
            pending.setAccessible(true);
            for (Object task : ((Map<?, ?>) pending.get(null)).values()) {
                Field deadline = task.getClass().getDeclaredField("deadline");
                deadline.setAccessible(true);
                deadline.setLong(task, System.nanoTime());
            }
            TestHost.tickUntil(server, () -> !connection.isConnected());
            assertEquals("Skill settings did not synchronize. Please reconnect using the current Garnotec Java pack.", connection.getDisconnectedReason().getString());
            // The player never reaches the player list, because the connection ended during
            // configuration.
            assertNull(server.getPlayerList().getPlayerByName("Stale"));
        } finally {
            ClientConfigurationNetworking.unregisterGlobalReceiver(BalanceProtocol.Snapshot.TYPE.id());
            ClientConfigurationNetworking.registerGlobalReceiver(BalanceProtocol.Snapshot.TYPE, original);
            server.stopServer();
        }
    }

    @Test
    void snapshotsOutOfRangeAreRefusedOnDecode() {
        // The layout is a leading varint 1, a session UUID, revision 0, four doubles and a varint,
        // matching the five Balance components. The first double is 6 where a valid balance has 2,
        // so decoding fails with "Invalid skill balance".
        var buffer = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(1).writeUUID(UUID.randomUUID()).writeVarLong(0);
        buffer.writeDouble(6).writeDouble(0).writeDouble(0).writeDouble(0);
        buffer.writeVarInt(5);
        assertEquals("Invalid skill balance", assertThrows(IllegalArgumentException.class, () -> BalanceProtocol.Snapshot.CODEC.decode(buffer)).getMessage());
        // An Ack whose leading varint is 2 rather than 1 is refused on decode.
        var version = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(2).writeUUID(UUID.randomUUID()).writeVarLong(0);
        assertThrows(IllegalArgumentException.class, () -> BalanceProtocol.Ack.CODEC.decode(version));
        // A NaN component is refused, and so is an all-zero balance.
        assertThrows(IllegalArgumentException.class, () -> new Balance(Double.NaN, 0, 0, 0, 5));
        assertThrows(IllegalArgumentException.class, () -> new Balance(0, 0, 0, 0, 0));
    }

    @Test
    void connectionBalanceKeepsOnlyNewerRevisionsOfTheCurrentConnection() {
        // bindThread decides whether get() answers on the current thread. With a supplier
        // returning false, get() gives null even while a balance is stored, as checked further
        // down.
        ConnectionBalance.bindThread(() -> true);
        Object configuration = new Object();
        Object play = new Object();
        UUID session = UUID.randomUUID();
        var first = new Balance(2, .5, 10, 1, 5);
        var second = new Balance(1, .5, 10, 1, 5);
        ConnectionBalance.begin(configuration);
        assertTrue(ConnectionBalance.accept(configuration, session, 0, first));
        assertEquals(first, ConnectionBalance.get());
        // Revision 0 again is not newer, so the second balance is refused and the first one stays.
        assertFalse(ConnectionBalance.accept(configuration, session, 0, second));
        // A different session UUID is refused even with a newer revision. So is a connection
        // object that was never begun.
        assertFalse(ConnectionBalance.accept(configuration, UUID.randomUUID(), 1, second));
        assertFalse(ConnectionBalance.accept(new Object(), session, 1, second));
        // transfer moves the stored balance from the configuration connection to the play one.
        // After that, play accepts revision 1, and ending the configuration connection no longer
        // clears anything.
        ConnectionBalance.transfer(configuration, play);
        assertTrue(ConnectionBalance.accept(play, session, 1, second));
        ConnectionBalance.end(configuration);
        assertEquals(second, ConnectionBalance.get());
        ConnectionBalance.bindThread(() -> false);
        assertNull(ConnectionBalance.get());
        ConnectionBalance.bindThread(() -> true);
        // Ending the connection that now owns the balance clears it, and get() returns null.
        ConnectionBalance.end(play);
        assertNull(ConnectionBalance.get());
    }
}
