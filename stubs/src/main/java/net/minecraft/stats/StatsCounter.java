// Stand-in for Minecraft's StatsCounter (host program, not rebuilt): the values of one player's statistics.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new ConcurrentHashMap<>();

    /**
     * The sum wraps past Integer.MAX_VALUE here, unlike Minecraft, which caps it there.
     */
    public void increment(Stat<?> stat, int amount) { values.merge(stat, amount, Integer::sum); }
    public int getValue(Stat<?> stat) { return values.getOrDefault(stat, 0); }
}
