// Stand-in for Minecraft's ContainerInput (host program, not rebuilt): the kinds of clicks in a menu.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
