// Stand-in for Minecraft's LevelReader (host program, not rebuilt): reads blocks, fluids, biomes and heights. There is
// no lighting: every block is fully lit.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    RegistryAccess registryAccess();

    Holder<Biome> getBiome(BlockPos pos);

    default net.minecraft.util.RandomSource getRandom() { return net.minecraft.util.RandomSource.create(); }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER); }

    default int getSeaLevel() { return 63; }

    default DimensionType dimensionType() { return DimensionType.DEFAULT; }

    default boolean hasChunkAt(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    /**
     * Always true here; Minecraft checks that the chunks are loaded.
     */
    default boolean hasChunksAt(BlockPos from, BlockPos to) { return true; }

    default boolean hasChunksAt(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) { return true; }

    /** One above the highest block in the column that the heightmap counts. */
    default int getHeight(Heightmap.Types type, int x, int z) {
        // Scans blocks on each call; Minecraft reads a stored heightmap instead.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, getMaxY(), z);
        for (; pos.getY() >= getMinY(); pos.setY(pos.getY() - 1)) {
            if (type.isOpaque().test(getBlockState(pos))) return pos.getY() + 1;
        }
        return getMinY();
    }

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }

    default int getRawBrightness(BlockPos pos, int skyDarken) { return 15 - skyDarken; }

    default int getMaxLocalRawBrightness(BlockPos pos) { return 15; }

    /**
     * Block light is just this block's own emission; Minecraft spreads light from neighbouring
     * blocks.
     */
    default int getBrightness(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY ? 15 : getLightEmission(pos); }

    default boolean noCollision(AABB box) { return noCollision(null, box); }

    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    /** No block collision shape meets the box. */
    default boolean noCollision(Entity entity, AABB box) {
        // Only blocks count here; Minecraft also checks entities and the world border.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            for (AABB shape : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (shape.move(pos).intersects(box)) return false;
            }
        }
        return true;
    }
}
