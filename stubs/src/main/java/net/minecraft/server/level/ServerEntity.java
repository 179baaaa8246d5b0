// Stand-in for Minecraft's ServerEntity (host program, not rebuilt): sends an entity to the players that come to track
// it, then its passenger list, moves and synced-data changes; the entity's own player gets its moves and data too.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final ServerLevel level;
    private final Entity entity;
    private final Synchronizer synchronizer;
    private List<Entity> lastPassengers = List.of();
    /** Null until the first tick, which sends the entity's own player where it is. */
    private ClientboundTeleportEntityPacket lastMove;

    /**
     * The update interval and delta flag are ignored: changes go out every tick, and every move is
     * a full teleport packet, where the game sends small moves as relative packets.
     */
    public ServerEntity(ServerLevel level, Entity entity, int updateInterval, boolean trackDelta, Synchronizer synchronizer) {
        this.level = level;
        this.entity = entity;
        this.synchronizer = synchronizer;
    }

    public void sendChanges() {
        List<Entity> passengers = entity.getPassengers();
        if (!passengers.equals(lastPassengers)) {
            synchronizer.sendToTrackingPlayers(new ClientboundSetPassengersPacket(entity));
            lastPassengers = passengers;
        }
        ClientboundTeleportEntityPacket move = new ClientboundTeleportEntityPacket(entity);
        if (!move.equals(lastMove)) {
            synchronizer.sendToTrackingPlayersAndSelf(move);
            lastMove = move;
        }
        List<SynchedEntityData.DataValue<?>> changed = entity.getEntityData().packDirty();
        if (changed != null) synchronizer.sendToTrackingPlayersAndSelf(new ClientboundSetEntityDataPacket(entity.getId(), changed));
    }

    /** A player starts tracking the entity: it is sent the entity, all its synced values and its riders or vehicle. */
    public void addPairing(ServerPlayer player) {
        // Only these packets are sent; the game's pairing also sends a living entity's equipment,
        // attributes and effects.
        player.connection.send(entity.getAddEntityPacket(this));
        player.connection.send(new ClientboundSetEntityDataPacket(entity.getId(), entity.getEntityData().packAll()));
        if (entity.isVehicle()) player.connection.send(new ClientboundSetPassengersPacket(entity));
        if (entity.isPassenger()) player.connection.send(new ClientboundSetPassengersPacket(entity.getVehicle()));
    }

    public void removePairing(ServerPlayer player) {
        player.connection.send(new ClientboundRemoveEntitiesPacket(entity.getId()));
    }

    public interface Synchronizer {
        void sendToTrackingPlayers(Packet<? super ClientGamePacketListener> packet);

        default void sendToTrackingPlayersAndSelf(Packet<? super ClientGamePacketListener> packet) {
            sendToTrackingPlayers(packet);
        }
    }
}
