// Stand-in for Minecraft's StatType (host program, not rebuilt): a kind of statistic, one per counted thing.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

    public Stat<T> get(T value) { return stats.computeIfAbsent(value, key -> new Stat<>(this, key)); }
}
