// Stand-in for Minecraft's StructureManager (host program, not rebuilt): the structures of a level being generated.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }
}
