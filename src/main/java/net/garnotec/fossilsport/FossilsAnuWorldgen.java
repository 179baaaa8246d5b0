/*
 * Declares resource keys for the lair and treasure-room biomes and structures. It also holds
 * structure and piece types as constants, whose lambdas supply a codec or a piece constructor.
 * initialize adds the two chunk generator codecs, three structure types and two piece types to the
 * built-in registries. Registering an id twice in the same registry fails, so initialize must run
 * only once.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** Worldgen keys and registrations for the Anu lair, the treasure room and the hell boat. */
public final class FossilsAnuWorldgen {
    /**
     * These keys only name entries for lookup; initialize registers nothing under them.
     */
    public static final ResourceKey<Biome> ANU_LAIR_KEY = ResourceKey.create(Registries.BIOME, FossilsRegistry.id("anu_lair"));
    public static final ResourceKey<Biome> TREASURE_ROOM_KEY = ResourceKey.create(Registries.BIOME, FossilsRegistry.id("treasure_room"));
    public static final ResourceKey<Structure> ANU_CASTLE_KEY = ResourceKey.create(Registries.STRUCTURE, FossilsRegistry.id("anu_castle"));
    public static final ResourceKey<Structure> TREASURE_STRUCTURE_KEY = ResourceKey.create(Registries.STRUCTURE, FossilsRegistry.id("treasure_room"));
    /**
     * A StructureType only has to return its codec, so each lambda hands back the structure's
     * static CODEC.
     */
    public static final StructureType<AnuCastleStructure> ANU_CASTLE = () -> AnuCastleStructure.CODEC;
    public static final StructureType<TreasureRoomStructure> TREASURE_ROOM = () -> TreasureRoomStructure.CODEC;
    /**
     * The piece type is the constructor reference that rebuilds a saved piece from its stored
     * data.
     */
    public static final StructurePieceType TREASURE_PIECE = TreasureRoomStructure.TreasureRoomPiece::new;
    public static final StructureType<HellBoatStructure> HELL_BOAT = () -> HellBoatStructure.CODEC;
    public static final StructurePieceType HELL_BOAT_PIECE = HellBoatPiece::new;

    public static void initialize() {
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, FossilsRegistry.id("anu_lair"), AnuLairChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, FossilsRegistry.id("treasure_room"), TreasureChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.STRUCTURE_TYPE, FossilsRegistry.id("anu_castle"), ANU_CASTLE);
        Registry.register(BuiltInRegistries.STRUCTURE_TYPE, FossilsRegistry.id("treasure_room"), TREASURE_ROOM);
        // "treasure_room" is used for a chunk generator, a structure type and a piece type without
        // clashing, because each goes into a different registry.
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE, FossilsRegistry.id("treasure_room"), TREASURE_PIECE);
        Registry.register(BuiltInRegistries.STRUCTURE_TYPE, FossilsRegistry.id("hell_boat"), HELL_BOAT);
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE, FossilsRegistry.id("hell_boat"), HELL_BOAT_PIECE);
    }

    private FossilsAnuWorldgen() {
    }
}
