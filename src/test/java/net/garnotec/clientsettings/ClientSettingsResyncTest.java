/*
 * Checks that the client's view distance reaches the server once the player is in play. It sets
 * the client's render distance to 9, joins a fresh server and ticks until the server-side player
 * reports 9. It then checks the log line for the PLAY phase and that the stopped server has no
 * players left.
 */
package net.garnotec.clientsettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.TestHost;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ClientSettingsResyncTest {
    @Test
    void resendsTheClientSettingsOncePlayStarts() {
        // 9 is chosen to differ from the 12 restored in finally, so the check below cannot pass on
        // the restored value.
        TestHost.client().options.renderDistance = 9;
        MinecraftServer server = TestHost.startServer();
        try {
            String log = TestHost.log(() -> {
                TestHost.join(server, "Viewer");
                TestHost.tickUntil(server, () -> {
                    var player = server.getPlayerList().getPlayerByName("Viewer");
                    return player != null && player.clientInformation().viewDistance() == 9;
                });
            });
            assertTrue(log.contains("GARNOTEC_CLIENT_SETTINGS_RESYNC requestedViewDistance=9 phase=PLAY"), log);
        } finally {
            server.stopServer();
            // Restored even when the test fails, because the client is shared by every test in the
            // JVM.
            TestHost.client().options.renderDistance = 12;
        }
        // Checked after stopServer: stopping must have removed the player this test joined.
        assertEquals(0, server.getPlayerList().getPlayers().size());
    }
}
