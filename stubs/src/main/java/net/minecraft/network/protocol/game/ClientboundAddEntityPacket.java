// Stand-in for Minecraft's ClientboundAddEntityPacket (host program, not rebuilt): an entity appearing for a client.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public record ClientboundAddEntityPacket(int id, UUID uuid, EntityType<?> type, double x, double y, double z, float xRot, float yRot, int data) implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity, int data, BlockPos pos) {
        this(entity.getId(), entity.getUUID(), entity.getType(), pos.getX(), pos.getY(), pos.getZ(), entity.getXRot(), entity.getYRot(), data);
    }

    /**
     * The server entity is ignored here; Minecraft takes the last sent position, rotation and
     * motion from it.
     */
    public ClientboundAddEntityPacket(Entity entity, net.minecraft.server.level.ServerEntity serverEntity) {
        this(entity.getId(), entity.getUUID(), entity.getType(), entity.getX(), entity.getY(), entity.getZ(), entity.getXRot(), entity.getYRot(), 0);
    }

    public int getData() { return data; }
    public int getId() { return id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
