/*
 * Generates flat worlds: every chunk is filled with identical horizontal layers taken from
 * layer(y), from height 0 up to just below surface(). Carvers, surface building and mob spawning
 * are all left empty. Height queries report surface() for every column, so structures and spawns
 * see uniform flat ground. flatCodec serialises a subclass through its biome source alone, so a
 * subclass must be fully defined by its biome source and its own layer and surface methods.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * A generator for the Anu dimensions: every column is the same stack of layers, with no noise,
 * carvers, surface rules or natural mobs. Subclasses say which block lies at each height; the
 * structures of the dimension bring everything else.
 */
abstract class NativeFlatChunkGenerator extends ChunkGenerator {
    /**
     * The generator reports a world running upward from height 0 with a generation depth of 256;
     * surface() should fall inside that range.
     */
    static final int MIN_Y = 0;
    static final int GEN_DEPTH = 256;

    NativeFlatChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    /** The codec of a generator whose only setting is its biome source. */
    static <G extends NativeFlatChunkGenerator> MapCodec<G> flatCodec(Function<BiomeSource, G> factory) {
        // Decoding reads the single "biome_source" field and passes it to factory; encoding reads
        // it back through getBiomeSource. Any other state a subclass holds is not written.
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource)
        ).apply(instance, factory));
    }

    /** The block at height y of every column. */
    protected abstract BlockState layer(int y);

    /** The first height above the layers, where structures stand. */
    protected abstract int surface();

    /**
     * Left empty so no caves or ravines are cut into the layers.
     */
    @Override
    public void applyCarvers(WorldGenRegion region, long seed, RandomState random, BiomeManager biomes,
                             StructureManager structures, ChunkAccess chunk) {
    }

    /**
     * Left empty so the top layer stays exactly as layer(y) gives it.
     */
    @Override
    public void buildSurface(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures,
                                                        ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Starts at whichever is higher, the chunk's bottom or 0, and stops below surface(), which
        // stays air. For example, with surface() 4 the heights 0 to 3 are filled: 256 blocks per
        // layer, 1024 in total.
        for (int y = Math.max(chunk.getMinY(), MIN_Y); y < surface(); y++) {
            BlockState state = layer(y);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // x and z run 0 to 15 and are treated as positions inside the chunk.
                    chunk.setBlockState(pos.set(x, y, z), state);
                }
            }
        }
        // All the work is done synchronously, so the future is returned already completed.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int getGenDepth() {
        return GEN_DEPTH;
    }

    @Override
    public int getSeaLevel() {
        // Sea level is reported as the first height above the layers.
        return surface();
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Every column and heightmap type gets the same answer, raised to the level's bottom if
        // surface() lies below it.
        return Math.max(surface(), level.getMinY());
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        // Unlike fillFromNoise, this asks layer for every height of the level, including heights
        // at and above surface() and below 0, so layer must return a state for any y.
        BlockState[] states = new BlockState[level.getHeight()];
        for (int i = 0; i < states.length; i++) {
            states[i] = layer(level.getMinY() + i);
        }
        return new NoiseColumn(level.getMinY(), states);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
        // Shown on the debug screen.
        info.add("Fossils flat layers up to " + surface());
    }
}
