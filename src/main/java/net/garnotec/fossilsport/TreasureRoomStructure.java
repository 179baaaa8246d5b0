/*
 * Builds a fixed sandstone room as a structure. findGenerationPoint anchors one piece at the
 * minimum corner of the chunk being considered, at a fixed height. The piece draws the hall,
 * lights, chest and return portal when its area is processed. It saves nothing beyond the base
 * class data, since everything it places follows from its box.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The room the dead Anu's doorway leads to: a sandstone hall floating in the void with the
 * ancient chest that Anu's key opens, and a portal home at its back.
 */
public class TreasureRoomStructure extends Structure {
    /**
     * simpleCodec reads only the common structure settings; the room has no options of its own.
     */
    public static final MapCodec<TreasureRoomStructure> CODEC = simpleCodec(TreasureRoomStructure::new);
    /** The void has no ground, so the room floats at a fixed height. */
    static final int ROOM_Y = 64;

    public TreasureRoomStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // The corner is the chunk's minimum block, e.g. chunk 3, -2 gives x 48, z -32 at y 64.
        BlockPos corner = new BlockPos(context.chunkPos().getMinBlockX(), ROOM_Y, context.chunkPos().getMinBlockZ());
        // Every candidate chunk yields a stub; how often rooms appear is decided outside this
        // method.
        return Optional.of(new Structure.GenerationStub(corner, pieces -> pieces.addPiece(new TreasureRoomPiece(corner))));
    }

    @Override
    public StructureType<?> type() {
        return FossilsAnuWorldgen.TREASURE_ROOM;
    }

    /** The hall: 11 by 11 blocks and 7 high, built from code, so it needs no template. */
    public static class TreasureRoomPiece extends StructurePiece {
        TreasureRoomPiece(BlockPos corner) {
            // Inclusive bounds, so +10 and +6 give 11 and 7 blocks. Because the corner is the
            // chunk's minimum, the box stays within one chunk.
            super(FossilsAnuWorldgen.TREASURE_PIECE, 0, new BoundingBox(corner.getX(), corner.getY(), corner.getZ(),
                    corner.getX() + 10, corner.getY() + 6, corner.getZ() + 10));
            // With north orientation, local x adds to the box's minimum x while local z counts
            // back from its maximum z. Larger local z therefore lies further north, which the
            // chest and portal offsets rely on.
            setOrientation(Direction.NORTH);
        }

        /** Rebuilds a saved piece; the base class restores its box and orientation. */
        public TreasureRoomPiece(StructurePieceSerializationContext context, CompoundTag tag) {
            super(FossilsAnuWorldgen.TREASURE_PIECE, tag);
        }

        /**
         * Nothing extra is saved, because the layout depends only on the box.
         */
        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                                BoundingBox box, ChunkPos chunk, BlockPos pivot) {
            BlockState wall = Blocks.SMOOTH_SANDSTONE.defaultBlockState();
            // Walls and ceiling around an empty hall, then a chiseled floor.
            generateBox(level, box, 0, 0, 0, 10, 6, 10, wall, Blocks.AIR.defaultBlockState(), false);
            // This second pass overwrites the whole bottom layer, edge and inside alike. It must
            // follow the first box, or the sandstone would cover the chiseled floor.
            generateBox(level, box, 0, 0, 0, 10, 0, 10, Blocks.CHISELED_SANDSTONE.defaultBlockState(),
                    Blocks.CHISELED_SANDSTONE.defaultBlockState(), false);
            // Four glowstone blocks at local x and z of 2 and 8 replace ceiling sandstone at y 6.
            for (int x : new int[] {2, 8}) {
                for (int z : new int[] {2, 8}) {
                    placeBlock(level, Blocks.GLOWSTONE.defaultBlockState(), x, 6, z, box);
                }
            }
            // The chest stands in the middle. Facing north, local z runs north, so the chest faces
            // the portal.
            placeBlock(level, FossilsProgression.ANCIENT_CHEST.defaultBlockState()
                    .setValue(NativeAncientChestBlock.FACING, Direction.NORTH), 5, 1, 5, box);
            // The way home: two portal blocks between obsidian, set into the north wall.
            placeBlock(level, Blocks.OBSIDIAN.defaultBlockState(), 5, 0, 9, box);
            // In the middle column, obsidian below at y 0 replaces floor and obsidian at y 3 caps
            // the two-high opening at y 1 and 2.
            placeBlock(level, FossilsAnu.HOME_PORTAL.defaultBlockState(), 5, 1, 9, box);
            placeBlock(level, FossilsAnu.HOME_PORTAL.defaultBlockState(), 5, 2, 9, box);
            placeBlock(level, Blocks.OBSIDIAN.defaultBlockState(), 5, 3, 9, box);
        }
    }
}
