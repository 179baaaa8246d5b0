// Stand-in for Minecraft's ServerPlayer (host program, not rebuilt): a connected player with its profile and options.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer {
    private final GameProfile gameProfile;
    private ClientInformation clientInformation;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(GameProfile gameProfile, ClientInformation clientInformation) {
        this.gameProfile = gameProfile;
        this.clientInformation = clientInformation;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public UUID getUUID() { return gameProfile.id(); }
    public Component getName() { return Component.literal(gameProfile.name()); }
    public String getScoreboardName() { return gameProfile.name(); }
    public ClientInformation clientInformation() { return clientInformation; }

    public void updateOptions(ClientInformation information) {
        this.clientInformation = information;
    }
}
