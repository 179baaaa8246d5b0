/*
 * Marks a fixed set of eight grape seed names that take the item description prefix.
 */
package net.garnotec.vineryport;

import java.util.Set;

final class VineryItemTranslationRules {
    private static final Set<String> ITEM_PREFIX_BLOCK_ITEMS = Set.of("red_grape_seeds", "white_grape_seeds", "savanna_grape_seeds_red", "savanna_grape_seeds_white", "taiga_grape_seeds_red", "taiga_grape_seeds_white", "jungle_grape_seeds_red", "jungle_grape_seeds_white");
    private VineryItemTranslationRules() {}
    /**
     * The lookup is exact and case-sensitive, so red_grape_seed gives false. Set.of rejects null,
     * so a null name throws.
     */
    static boolean usesItemDescriptionPrefix(String name) { return ITEM_PREFIX_BLOCK_ITEMS.contains(name); }
}
