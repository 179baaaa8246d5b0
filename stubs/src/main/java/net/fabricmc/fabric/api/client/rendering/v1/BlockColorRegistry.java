// Stand-in for Fabric API's BlockColorRegistry (host program, not rebuilt): the tint sources registered for each
// block.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    private static final Map<Block, List<BlockTintSource>> TINTS = new ConcurrentHashMap<>();

    private BlockColorRegistry() {}

    public static void register(List<BlockTintSource> tints, Block... blocks) {
        for (Block block : blocks) TINTS.put(block, List.copyOf(tints));
    }

    /** The tint sources registered for this block; empty when none. */
    public static List<BlockTintSource> tints(Block block) {
        return TINTS.getOrDefault(block, List.of());
    }
}
