// Stand-in for Minecraft's LevelResource (host program, not rebuilt): a file or folder of a saved world.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
    public static final LevelResource ROOT = new LevelResource(".");
}
