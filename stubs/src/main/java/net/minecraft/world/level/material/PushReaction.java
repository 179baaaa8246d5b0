// Stand-in for Minecraft's PushReaction (host program, not rebuilt): how a block answers a piston.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK,
    IGNORE,
    PUSH_ONLY,
    /**
     * Minecraft's PushReaction has five values, so neither this constant nor the two after it
     * exist there.
     */
    IMMOVEABLE,
    POPPED,
    PUSH_PULL
}
