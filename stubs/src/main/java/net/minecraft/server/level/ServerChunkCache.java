// Stand-in for Minecraft's ServerChunkCache (host program, not rebuilt): a server level's chunks; here its generator,
// and what the level's players are sent each tick: the level's blocks and block entities when a player comes into it,
// then the blocks changed with their block entities' update packets, and the level's entities (each player tracks
// every entity of its level but itself).
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private final Set<ServerPlayer> sentLevel = new HashSet<>();
    private final Map<Entity, TrackedEntity> entityMap = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The level's generator; null for a level made without one. */
    public ChunkGenerator getGenerator() { return generator; }

    public void blockChanged(BlockPos pos) { changedBlocks.add(pos.immutable()); }

    /**
     * Sends a player new to the level its blocks, and the level's players the blocks changed since the last tick, then
     * the entities' pairings, changes and removals.
     */
    public void tick() {
        List<ServerPlayer> players = level.players().stream().filter(player -> player.connection != null).toList();
        sentLevel.retainAll(players);
        // The game sends whole chunks within the player's view distance; here each position the
        // level lists goes out as its own block update.
        for (ServerPlayer player : players) if (sentLevel.add(player)) level.blockPositions().forEach(pos -> sendBlock(pos, List.of(player)));
        for (BlockPos pos : changedBlocks) sendBlock(pos, players);
        changedBlocks.clear();
        List<Entity> entities = level.getAllEntities();
        Set<Entity> present = new HashSet<>(entities);
        entityMap.values().removeIf(tracked -> {
            if (present.contains(tracked.entity)) return false;
            tracked.seenBy.forEach(tracked.serverEntity::removePairing);
            return true;
        });
        for (Entity entity : entities) entityMap.computeIfAbsent(entity, TrackedEntity::new);
        for (TrackedEntity tracked : entityMap.values()) {
            tracked.serverEntity.sendChanges();
            // A player that left the level stops tracking it.
            tracked.seenBy.removeIf(player -> {
                if (players.contains(player)) return false;
                tracked.serverEntity.removePairing(player);
                return true;
            });
            for (ServerPlayer player : players) if (player != tracked.entity && tracked.seenBy.add(player)) tracked.serverEntity.addPairing(player);
        }
    }

    /** The block at the position, then its block entity's update packet if it has one. */
    private void sendBlock(BlockPos pos, List<ServerPlayer> players) {
        ClientboundBlockUpdatePacket packet = new ClientboundBlockUpdatePacket(pos, level.getBlockState(pos));
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Packet<ClientGamePacketListener> data = blockEntity == null ? null : blockEntity.getUpdatePacket();
        for (ServerPlayer player : players) {
            player.connection.send(packet);
            if (data != null) player.connection.send(data);
        }
    }

    private final class TrackedEntity implements ServerEntity.Synchronizer {
        private final Entity entity;
        private final ServerEntity serverEntity;
        private final Set<ServerPlayer> seenBy = new LinkedHashSet<>();

        TrackedEntity(Entity entity) {
            this.entity = entity;
            this.serverEntity = new ServerEntity(level, entity, 1, true, this);
        }

        @Override
        public void sendToTrackingPlayers(Packet<? super ClientGamePacketListener> packet) {
            seenBy.forEach(player -> player.connection.send(packet));
        }

        @Override
        public void sendToTrackingPlayersAndSelf(Packet<? super ClientGamePacketListener> packet) {
            sendToTrackingPlayers(packet);
            if (entity instanceof ServerPlayer player && player.connection != null) player.connection.send(packet);
        }
    }
}
