/*
 * Registers both payloads with their codecs for the configuration phase: Challenge as sent from
 * server to client, and Report from client to server.
 */
package net.garnotec.minecraft.packcheck;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class PackVerification
        implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundConfiguration()
                .register(
                        PackProtocol.Challenge.TYPE,
                        PackProtocol.Challenge.CODEC);
        PayloadTypeRegistry.serverboundConfiguration()
                .register(
                        PackProtocol.Report.TYPE,
                        PackProtocol.Report.CODEC);
    }
}
