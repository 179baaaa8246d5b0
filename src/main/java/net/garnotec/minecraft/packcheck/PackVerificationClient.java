/*
 * On the client, reads the bundled pack release file at startup and answers each server Challenge
 * with a Report. The packet handler hands the hashing to one daemon worker thread instead of doing
 * it itself. The BUSY flag allows one verification at a time, so a challenge that arrives while
 * one is running disconnects with a retry message. If building or sending the report fails, the
 * error is logged and the connection is ended.
 */
package net.garnotec.minecraft.packcheck;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

import org.slf4j.LoggerFactory;

public final class PackVerificationClient
        implements ClientModInitializer {
    /**
     * A single daemon thread runs verifications one after another and does not keep the JVM alive
     * on exit.
     */
    private static final ExecutorService WORKER =
            Executors.newSingleThreadExecutor(r -> {
                var thread = new Thread(r, "Garnotec pack verification");
                thread.setDaemon(true);
                return thread;
            });
    /**
     * Set when a challenge is accepted and cleared only in the worker's finally block, so it
     * covers the whole hash-and-send job.
     */
    private static final AtomicBoolean BUSY =
            new AtomicBoolean();

    @Override
    public void onInitializeClient() {
        // Any failure reading the release file is rethrown as IllegalStateException, so client
        // initialization fails instead of running without a pack id and version.
        String packId;
        String version;
        try (
                var input =
                        PackVerificationClient.class.
                                getResourceAsStream(
                                        "/garnotec-pack-release.json")
        ) {
            if (input == null) {
                throw new IllegalStateException(
                        "Pack release metadata is missing"
                );
            }
            var root =
                    JsonParser.parseReader(
                                    new InputStreamReader(
                                            input,
                                            StandardCharsets.UTF_8
                                    )
                            )
                            .getAsJsonObject();
            if (root.get("schemaVersion").getAsInt()
                    != PackProtocol.VERSION) {
                throw new IllegalArgumentException(
                        "Unsupported pack release metadata"
                );
            }
            packId = PackProtocol.token(
                    root.get("packId").getAsString(),
                    64
            );
            version =
                    PackProtocol.token(
                            root.get("version").getAsString(),
                            128
                    );
        } catch (Exception error) {
            throw new IllegalStateException(
                    "Cannot read pack release",
                    error
            );
        }

        ClientConfigurationNetworking.registerGlobalReceiver(
                PackProtocol.Challenge.TYPE,
                (challenge, context) -> {
                    // compareAndSet checks and claims the flag in one atomic step. This early
                    // return must not clear it, because a running job owns it.
                    if (!BUSY.compareAndSet(false, true)) {
                        context.responseSender().disconnect(
                                Component.literal(
                                        "Pack verification is busy. " +
                                                "Please reconnect in a moment."
                                )
                        );
                        return;
                    }
                    WORKER.execute(() -> {
                        try {
                            // Builds one Proof per requested id in challenge order. An invalid id
                            // throws from proof and lands in the catch below.
                            var proofs = challenge.ids()
                                    .stream()
                                    .map(LoadedModHashes::proof)
                                    .toList();
                            // The Report constructor re-validates these values, so a malformed
                            // field ends in the disconnect path rather than being sent.
                            var report =
                                    new PackProtocol.Report(
                                            challenge.nonce(),
                                            packId,
                                            version,
                                            modVersion("minecraft"),
                                            modVersion("fabricloader"),
                                            proofs
                                    );
                            context.responseSender()
                                    .sendPacket(report);
                        } catch (Exception error) {
                            LoggerFactory.getLogger("Garnotec Pack Verification")
                                    .warn(
                                            "Unable to verify loaded mod files",
                                            error
                                    );
                            context.responseSender().disconnect(
                                    Component.literal(
                                            "Could not verify the Garnotec pack. Check that its required mod files are installed, then reconnect."
                                    )
                            );
                        } finally {
                            BUSY.set(false);
                        }
                    });
                }
        );
    }

    /**
     * An absent container yields "missing", which passes token, so the Report is still built and
     * the server's version checks decide.
     */
    private static String modVersion(String id) {
        return FabricLoader.getInstance()
                .getModContainer(id)
                .map(container -> container
                        .getMetadata()
                        .getVersion()
                        .getFriendlyString())
                .orElse("missing");
    }
}
