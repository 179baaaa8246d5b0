// Stand-in for Minecraft's ServerLevelAccessor (host program, not rebuilt): a level view on the server.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
