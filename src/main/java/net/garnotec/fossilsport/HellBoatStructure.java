/*
 * A structure placed only where lava lies at the chunk's sea level. findGenerationPoint checks the
 * config flag, then samples the base terrain column at the chunk's middle block. If the block just
 * under sea level is lava, it returns a stub that adds one HellBoatPiece at a random horizontal
 * heading.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A nether-brick boat adrift on a lava sea. It generates only where the sea surface of the
 * chunk's middle column is lava, and only while generateHellShips is on.
 */
public class HellBoatStructure extends Structure {
    public static final MapCodec<HellBoatStructure> CODEC = simpleCodec(HellBoatStructure::new);

    public HellBoatStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // Checked first, so a disabled config skips the terrain sampling altogether.
        if (!FossilsWorldgenConfig.get().generateHellShips()) {
            return Optional.empty();
        }
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        int sea = context.chunkGenerator().getSeaLevel();
        // The base column is the generated terrain before any features, so it sees the lava sea
        // itself.
        NoiseColumn column = context.chunkGenerator().getBaseColumn(x, z, context.heightAccessor(), context.randomState());
        // For example, with sea level 32 the block at y 31 is tested, and the keel is set at that
        // same height.
        if (!column.getBlock(sea - 1).getFluidState().is(FluidTags.LAVA)) {
            return Optional.empty();
        }
        Direction heading = Direction.Plane.HORIZONTAL.getRandomDirection(context.random());
        BlockPos keel = new BlockPos(x, sea - 1, z);
        // The piece is built only when the stub's generator runs, reusing the keel and heading
        // chosen here.
        return Optional.of(new Structure.GenerationStub(keel, pieces -> pieces.addPiece(new HellBoatPiece(keel, heading))));
    }

    @Override
    public StructureType<?> type() {
        return FossilsAnuWorldgen.HELL_BOAT;
    }
}
