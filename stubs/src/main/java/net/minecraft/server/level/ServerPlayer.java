// Stand-in for Minecraft's ServerPlayer (host program, not rebuilt): a connected player in a server level; the
// messages it is sent are kept.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private ClientInformation clientInformation;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();
    private net.minecraft.world.entity.player.Input lastClientInput = net.minecraft.world.entity.player.Input.EMPTY;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, profile);
        this.server = server;
        this.clientInformation = clientInformation;
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public MinecraftServer getServer() { return server; }
    public ClientInformation clientInformation() { return clientInformation; }
    public void updateOptions(ClientInformation information) { clientInformation = information; }

    /**
     * Messages are only kept in these lists and nothing reaches a client, unlike Minecraft, which
     * sends them over the player's connection.
     */
    @Override public void sendSystemMessage(Component message) { systemMessages.add(message); }
    @Override public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
    public void sendSystemMessage(Component message, boolean overlay) { displayClientMessage(message, overlay); }
    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }

    /** Lies down in the bed if the level's bed rule lets players sleep now; true when asleep. */
    public boolean startSleepInBed(net.minecraft.world.level.block.AbstractBedBlock bed, net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.attribute.BedRule rule, net.minecraft.core.BlockPos pos) {
        // Only the bed rule and the player's state are checked here; Minecraft also refuses for
        // distance to the bed, an obstructed bed or nearby monsters, and reports why rather than a
        // bare boolean.
        if (isSleeping() || !isAlive() || !rule.canSleep(level())) return false;
        startSleeping(pos);
        return true;
    }

    /** Opens the provider's menu and tells the client to open its screen; the menu's changes go to the client after. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        OptionalInt id = super.openMenu(provider);
        if (id.isPresent() && connection != null) {
            connection.send(new ClientboundOpenScreenPacket(id.getAsInt(), containerMenu.getType(), provider.getDisplayName()));
            containerMenu.setRemote(connection::send);
        }
        return id;
    }

    /** Each tick the open menu sends what changed. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    /** Moves the player into the level at the position, out of the level it was in; relative parts are not rebuilt. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, java.util.Set<net.minecraft.world.entity.Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        level().removeEntity(this);
        setLevel(level);
        snapTo(x, y, z, yRot, xRot);
        return level.addFreshEntity(this);
    }

    public void stopSleepInBed(boolean immediate, boolean updatePlayers) { stopSleeping(); }
    public net.minecraft.world.entity.player.Input getLastClientInput() { return lastClientInput; }
    public void setLastClientInput(net.minecraft.world.entity.player.Input input) { lastClientInput = input; }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) sendOverlayMessage(message);
        else sendSystemMessage(message);
    }

    /** What this player was sent in chat, oldest first. */
    public List<Component> systemMessages() { return systemMessages; }

    /** What this player was shown above the hotbar, oldest first. */
    public List<Component> overlayMessages() { return overlayMessages; }
}
