// Stand-in for Minecraft's BlockSetType (host program, not rebuilt): a family of doors, buttons and plates, by name.
package net.minecraft.world.level.block.state.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record BlockSetType(String name, boolean canOpenByHand) {
    private static final Map<String, BlockSetType> TYPES = new ConcurrentHashMap<>();
    public static final BlockSetType OAK = register(new BlockSetType("oak"));
    public static final BlockSetType CHERRY = register(new BlockSetType("cherry"));

    public BlockSetType(String name) { this(name, true); }

    public static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name(), type);
        return type;
    }
}
