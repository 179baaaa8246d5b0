// Stand-in for Minecraft's ServerEntity (host program, not rebuilt): sends an entity's changes to the players that
// track it; here only the passenger list.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final ServerLevel level;
    private final Entity entity;
    private final Synchronizer synchronizer;
    private List<Entity> lastPassengers = List.of();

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
    }

    public interface Synchronizer {
        void sendToTrackingPlayers(Packet<? super ClientGamePacketListener> packet);
    }
}
