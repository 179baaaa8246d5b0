/*
 * Static tables keyed by wine name that give each wine's bottle size and placed capacity. Both
 * lookups go through requireKnown, so a name missing from PLACED_CAPACITIES throws
 * IllegalArgumentException even when only its size is asked for. A name is known only if it has a
 * capacity entry. SMALL_WINES just marks which known names use the small bottle; all others are
 * BIG.
 */
package net.garnotec.vineryport;

import java.util.Map;
import java.util.Set;

final class WineBottleRules {
    private static final Set<String> SMALL_WINES = Set.of(
            "solaris_wine", "kelp_cider", "villagers_fright", "clark_wine", "noir_wine",
            "red_wine", "cherry_wine", "bolvar_wine", "stal_wine", "bottle_mojang_noir"
    );

    /**
     * Map.ofEntries rejects duplicate keys when the class loads. Each of the 26 entries has a
     * capacity of 1 to 3.
     */
    private static final Map<String, Integer> PLACED_CAPACITIES = Map.ofEntries(
            Map.entry("chorus_wine", 1), Map.entry("cherry_wine", 3), Map.entry("magnetic_wine", 1),
            Map.entry("jo_special_mixture", 1), Map.entry("cristel_wine", 1), Map.entry("glowing_wine", 3),
            Map.entry("creepers_crush", 2), Map.entry("mead", 2), Map.entry("red_wine", 3),
            Map.entry("jellie_wine", 1), Map.entry("stal_wine", 3), Map.entry("noir_wine", 3),
            Map.entry("bolvar_wine", 3), Map.entry("solaris_wine", 3), Map.entry("eiswein", 2),
            Map.entry("chenet_wine", 2), Map.entry("kelp_cider", 3), Map.entry("aegis_wine", 2),
            Map.entry("clark_wine", 3), Map.entry("mellohi_wine", 2), Map.entry("strad_wine", 2),
            Map.entry("apple_cider", 2), Map.entry("apple_wine", 3), Map.entry("lilitu_wine", 1),
            Map.entry("bottle_mojang_noir", 3), Map.entry("villagers_fright", 3)
    );

    private WineBottleRules() {}

    static WineBlockItem.BottleSize bottleSize(String wineName) {
        requireKnown(wineName);
        // For example, "red_wine" is in both tables and is SMALL, while "mead" has only a capacity
        // and is BIG.
        return SMALL_WINES.contains(wineName) ? WineBlockItem.BottleSize.SMALL : WineBlockItem.BottleSize.BIG;
    }

    static int placedCapacity(String wineName) {
        return requireKnown(wineName);
    }

    static int count() {
        // Equals the number of known wines, because only PLACED_CAPACITIES defines which names are
        // valid.
        return PLACED_CAPACITIES.size();
    }

    private static int requireKnown(String wineName) {
        Integer capacity = PLACED_CAPACITIES.get(wineName);
        if (capacity == null) throw new IllegalArgumentException("Unknown wine: " + wineName);
        return capacity;
    }
}
