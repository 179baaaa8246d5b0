// Stand-in for Minecraft's MobSpawnSettings (host program, not rebuilt): the mobs that spawn in a biome, by category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public List<SpawnerData> getMobs(MobCategory category) { return spawners.getOrDefault(category, List.of()); }

    /**
     * Mutable here; Minecraft's spawn settings are fixed once built.
     */
    public void addSpawn(MobCategory category, SpawnerData spawner) {
        spawners.computeIfAbsent(category, ignored -> new ArrayList<>()).add(spawner);
    }

    /** A mob type that spawns in groups of minCount to maxCount, with its weight. */
    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {}
}
