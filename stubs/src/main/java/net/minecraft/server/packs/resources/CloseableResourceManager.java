// Stand-in for Minecraft's CloseableResourceManager (host program, not rebuilt): a resource manager for one reload.
package net.minecraft.server.packs.resources;

public interface CloseableResourceManager extends ResourceManager, AutoCloseable {
    @Override
    void close();
}
