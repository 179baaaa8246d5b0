// Stand-in for Minecraft's client start (host program, not rebuilt): runs the mods' main and client entrypoints and
// opens no window. With --quickPlaySingleplayer it starts a server in this JVM, joins it as a player and runs each
// console line as a command there until "stop" or the end of standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws InterruptedException {
        Minecraft minecraft = start();
        if (!List.of(args).contains("--quickPlaySingleplayer")) return;
        MinecraftServer server = new MinecraftServer(false);
        server.startServer();
        // The name and UUID are fixed here; the game takes them from its --username and --uuid
        // launch arguments.
        minecraft.joinLocalServer(server, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        net.minecraft.server.Main.readConsole(server);
        net.minecraft.server.Main.run(server, minecraft::tick);
    }

    /** Loads the mods for a client, on the calling thread, which becomes the client thread. */
    public static Minecraft start() {
        Bootstrap.bootStrap();
        FabricLoader loader = FabricLoader.getInstance();
        loader.setEnvironmentType(EnvType.CLIENT);
        Minecraft minecraft = new Minecraft();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return minecraft;
    }
}
