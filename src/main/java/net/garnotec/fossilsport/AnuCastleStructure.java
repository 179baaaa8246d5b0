/*
 * Defines Anu's castle structure. It places the saved castle template as a single piece, with its
 * corner at the minimum block corner of the chunk being generated and its base at the first free
 * height there. The template is neither rotated nor bent to fit the terrain.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.LiquidSettings;

/**
 * Anu's castle in the lair: the saved template fossil:anu_castle, holding the sarcophagus, the
 * statues and the arena barriers, placed on the ground at the corner of its chunk.
 */
public class AnuCastleStructure extends Structure {
    /**
     * The codec reads only the common structure settings; this structure has no fields of its own.
     */
    public static final MapCodec<AnuCastleStructure> CODEC = simpleCodec(AnuCastleStructure::new);
    private static final String TEMPLATE = "fossil:anu_castle";

    public AnuCastleStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // The piece is anchored at the chunk's minimum x and z, so the castle extends toward
        // positive x and z from that corner.
        int x = context.chunkPos().getMinBlockX();
        int z = context.chunkPos().getMinBlockZ();
        // The height comes from the WORLD_SURFACE_WG heightmap used during generation, which gives
        // the first free block above the surface in that column.
        int y = context.chunkGenerator().getFirstFreeHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        BlockPos start = new BlockPos(x, y, z);
        // A generation point is always returned, so nothing in this class ever rejects a chunk.
        return Optional.of(new Structure.GenerationStub(start, pieces -> {
            // A RIGID projection keeps the template exactly as it was saved, instead of fitting it
            // to the terrain.
            StructurePoolElement castle = StructurePoolElement.legacy(TEMPLATE).apply(StructureTemplatePool.Projection.RIGID);
            // The bounding box is taken from the template at the same start with no rotation,
            // which matches how the piece is placed. Waterlogging in the template is ignored.
            pieces.addPiece(new PoolElementStructurePiece(context.structureTemplateManager(), castle, start, 0, Rotation.NONE,
                    castle.getBoundingBox(context.structureTemplateManager(), start, Rotation.NONE),
                    LiquidSettings.IGNORE_WATERLOGGING));
        }));
    }

    @Override
    public StructureType<?> type() {
        return FossilsAnuWorldgen.ANU_CASTLE;
    }
}
