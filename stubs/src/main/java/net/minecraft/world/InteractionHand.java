// Stand-in for Minecraft's InteractionHand (host program, not rebuilt): only what this project calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
