// Stand-in for Minecraft's WorldGenRegion (host program, not rebuilt): the part of a server level a chunk is generated
// in; here the whole level.
package net.minecraft.server.level;

public class WorldGenRegion {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }
}
