// Stand-in for Minecraft's PoiManager (host program, not rebuilt): the points of interest of a level, found from the
// level's blocks whose states a registered point of interest type matches.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

public class PoiManager {
    private final Level level;

    public PoiManager(Level level) { this.level = level; }

    /** The nearest block within the radius whose point of interest type and position pass the tests. */
    public Optional<BlockPos> find(Predicate<Holder<PoiType>> type, Predicate<BlockPos> position, BlockPos center, int radius, Occupancy occupancy) {
        return level.blockPositions()
                .filter(pos -> pos.distSqr(center) <= (double) radius * radius)
                .filter(pos -> getType(pos).filter(type).isPresent() && position.test(pos))
                .min(Comparator.comparingDouble(pos -> pos.distSqr(center)));
    }

    public Optional<Holder<PoiType>> getType(BlockPos pos) {
        var state = level.getBlockState(pos);
        return BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements().filter(holder -> holder.value().is(state)).<Holder<PoiType>>map(holder -> holder).findFirst();
    }

    public enum Occupancy {
        HAS_SPACE,
        IS_OCCUPIED,
        ANY
    }
}
