// Stand-in for Minecraft's ServerChunkCache (host program, not rebuilt): a server level's chunks; here only its
// generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The level's generator; null for a level made without one. */
    public ChunkGenerator getGenerator() { return generator; }
}
