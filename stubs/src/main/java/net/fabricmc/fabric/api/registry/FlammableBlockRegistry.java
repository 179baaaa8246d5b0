// Stand-in for Fabric API's FlammableBlockRegistry (outside library, not served): how fast blocks catch fire and burn.
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();
    private final Map<Block, Entry> entries = new ConcurrentHashMap<>();

    public static FlammableBlockRegistry getDefaultInstance() { return DEFAULT; }

    public void add(Block block, int burn, int spread) { entries.put(block, new Entry(burn, spread)); }

    /** The block's burn and spread chances, or null when it does not burn. */
    public Entry get(Block block) { return entries.get(block); }

    public record Entry(int burnChance, int spreadChance) {}
}
