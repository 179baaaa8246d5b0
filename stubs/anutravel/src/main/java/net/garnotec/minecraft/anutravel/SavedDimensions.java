// Stand-in for the saved-dimension mod that fossils' Anu travels through (outside mod, not served): a lair and a treasure
// room per server, where each player left from, the ritual journal and the accepted fights, in memory.
package net.garnotec.minecraft.anutravel;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.garnotec.fossilsport.AnuTravel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SavedDimensions implements ModInitializer, AnuTravel.Provider {
    public static final ResourceKey<Level> LAIR = ResourceKey.create(Registries.DIMENSION, Identifier.parse("fossil:anu_lair"));
    public static final ResourceKey<Level> TREASURE = ResourceKey.create(Registries.DIMENSION, Identifier.parse("fossil:treasure_room"));

    /** One ritual of the journal: who began it at which statue, and what became of it. */
    public static final class Ritual {
        public final UUID player;
        public final BlockPos source;
        public boolean consumed;
        public boolean committed;
        public BlockPos totem;
        public BlockPos portal;

        Ritual(UUID player, BlockPos source) {
            this.player = player;
            this.source = source;
        }
    }

    private record Home(ResourceKey<Level> level, BlockPos pos) {}

    private final Map<UUID, Ritual> rituals = new LinkedHashMap<>();
    private final Map<UUID, Home> homes = new HashMap<>();
    private final Set<UUID> fights = new HashSet<>();

    /** The saved dimensions come with the server, each with its generator read from its settings. */
    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            rituals.clear();
            homes.clear();
            fights.clear();
            server.addLevel(new ServerLevel(server, LAIR, generator("fossil:anu_lair")));
            server.addLevel(new ServerLevel(server, TREASURE, generator("fossil:treasure_room")));
        });
    }

    private static ChunkGenerator generator(String type) {
        String settings = "{\"biome_source\": {\"type\": \"minecraft:fixed\", \"biome\": \"" + type + "\"}}";
        return BuiltInRegistries.CHUNK_GENERATOR.getValue(Identifier.parse(type)).codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString(settings)).getOrThrow();
    }

    /**
     * Where players arrive: the generator's ground at the lair's centre; in the treasure room's void, the floor of the hall
     * that fossils' treasure room structure builds from the corner of chunk 0 at height 64, before its chest.
     */
    private static BlockPos arrival(ServerLevel level) {
        if (level.dimension() == TREASURE) return new BlockPos(5, 65, 3);
        return new BlockPos(0, level.getChunkSource().getGenerator().getFirstFreeHeight(0, 0, Heightmap.Types.WORLD_SURFACE, level, null), 0);
    }

    /** Into the lair or the treasure room, remembering where the player left; HOME goes back there. */
    @Override
    public boolean travel(ServerPlayer player, AnuTravel.Destination destination, BlockPos bookmark) {
        MinecraftServer server = player.level().getServer();
        if (destination == AnuTravel.Destination.HOME) {
            Home home = homes.remove(player.getUUID());
            return home != null && player.teleportTo(server.getLevel(home.level()), home.pos().getX() + 0.5, home.pos().getY(),
                    home.pos().getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
        }
        ServerLevel to = server.getLevel(destination == AnuTravel.Destination.LAIR ? LAIR : TREASURE);
        ResourceKey<Level> from = player.level().dimension();
        if (from != LAIR && from != TREASURE) {
            homes.put(player.getUUID(), new Home(from, bookmark.immutable()));
        }
        BlockPos arrival = arrival(to);
        return player.teleportTo(to, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5, Set.of(), player.getYRot(), player.getXRot(), true);
    }

    /** The spot where players arrive in the lair, and the block above it, stay free; other levels keep no such spot. */
    @Override
    public boolean protectsCriticalBlock(ServerLevel lair, BlockPos pos) {
        if (lair.dimension() != LAIR) return false;
        BlockPos arrival = arrival(lair);
        return pos.equals(arrival) || pos.equals(arrival.above());
    }

    /** Fights happen in this mod's lair only. */
    @Override
    public boolean canStartFight(ServerLevel lair) {
        return lair.dimension() == LAIR;
    }

    @Override
    public boolean victory(ServerLevel lair, UUID sequence, long observedAt) {
        return lair.dimension() == LAIR && fights.add(sequence);
    }

    @Override
    public UUID prepareRitual(ServerPlayer player, BlockPos source) {
        UUID sequence = UUID.randomUUID();
        rituals.put(sequence, new Ritual(player.getUUID(), source.immutable()));
        return sequence;
    }

    @Override
    public void consumedRitual(UUID sequence) {
        ritual(sequence).consumed = true;
    }

    /** A consumed ritual is committed once; later commits are refused. */
    @Override
    public boolean commitRitual(UUID sequence) {
        Ritual ritual = ritual(sequence);
        if (!ritual.consumed || ritual.committed) {
            return false;
        }
        ritual.committed = true;
        return true;
    }

    @Override
    public void ritualCompleted(ServerPlayer player, BlockPos totem) {
        rituals.values().stream().filter(ritual -> ritual.player.equals(player.getUUID()) && ritual.committed && ritual.totem == null)
                .reduce((first, last) -> last).ifPresent(ritual -> ritual.totem = totem.immutable());
    }

    /** The portal of the initiator's latest ritual; a repeated call for it changes nothing. */
    @Override
    public void ritualPortal(ServerLevel lair, BlockPos portal, UUID initiator) {
        rituals.values().stream().filter(ritual -> ritual.player.equals(initiator) && ritual.totem != null && ritual.portal == null)
                .reduce((first, last) -> last).ifPresent(ritual -> ritual.portal = portal.immutable());
    }

    private Ritual ritual(UUID sequence) {
        Ritual ritual = rituals.get(sequence);
        if (ritual == null) {
            throw new IllegalStateException("Unknown ritual " + sequence);
        }
        return ritual;
    }

    /** The rituals in the order they were prepared. */
    public List<Ritual> journal() {
        return List.copyOf(rituals.values());
    }
}
