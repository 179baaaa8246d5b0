/*
 * A single structure piece that builds the whole hell boat from fixed local coordinates when its
 * chunk is decorated. The first constructor fixes the piece's box from the keel position and
 * heading. The saved-data constructor lets a piece read back from disk rebuild the same boat,
 * because nothing beyond the base class data is needed.
 */
package net.garnotec.fossilsport;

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
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The hell boat's hull: 5 wide, 11 long, with its keel in the lava surface and a fence mast
 * amidships. Coordinates are local, so the boat turns with its heading.
 */
public class HellBoatPiece extends StructurePiece {
    HellBoatPiece(BlockPos keel, Direction heading) {
        // The box is 5 wide, 7 tall and 11 long, starting two blocks to one side and five back
        // from the keel; makeBoundingBox swaps width and length for east and west headings.
        super(FossilsAnuWorldgen.HELL_BOAT_PIECE, 0, makeBoundingBox(keel.getX() - 2, keel.getY(), keel.getZ() - 5, heading, 5, 7, 11));
        // Setting the orientation makes generateBox and placeBlock map local x and z through the
        // heading.
        setOrientation(heading);
    }

    /** Rebuilds a saved piece; the base class restores its box and heading. */
    public HellBoatPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(FossilsAnuWorldgen.HELL_BOAT_PIECE, tag);
    }

    /**
     * Nothing extra is written: the hull uses only constants, so the box and heading kept by the
     * base class are enough.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                            BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        BlockState hull = Blocks.NETHER_BRICKS.defaultBlockState();
        // Keel, the two sides two blocks high, the ends one block high and a slab deck.
        generateBox(level, box, 1, 0, 1, 3, 0, 9, hull, hull, false);
        // Side walls at local x 0 and x 4 rise two blocks above the keel along its length.
        // generateBox only sets blocks inside the chunk box passed in, so the boat fills in piece
        // by piece as each chunk it spans is processed.
        generateBox(level, box, 0, 1, 1, 0, 2, 9, hull, hull, false);
        generateBox(level, box, 4, 1, 1, 4, 2, 9, hull, hull, false);
        // Bow and stern caps at local z 0 and z 10, one block high.
        generateBox(level, box, 1, 1, 0, 3, 1, 0, hull, hull, false);
        generateBox(level, box, 1, 1, 10, 3, 1, 10, hull, hull, false);
        // Deck slabs at local y 1 between the walls, resting right on the keel.
        generateBox(level, box, 1, 1, 1, 3, 1, 9, Blocks.NETHER_BRICK_SLAB.defaultBlockState(),
                Blocks.NETHER_BRICK_SLAB.defaultBlockState(), false);
        // The fence mast stands on the deck at local (2, 5) from y 2 to y 5, and the lantern caps
        // it at y 6, the top row of the 7-high box.
        generateBox(level, box, 2, 2, 5, 2, 5, 5, Blocks.NETHER_BRICK_FENCE.defaultBlockState(),
                Blocks.NETHER_BRICK_FENCE.defaultBlockState(), false);
        placeBlock(level, Blocks.SOUL_LANTERN.defaultBlockState(), 2, 6, 5, box);
    }
}
