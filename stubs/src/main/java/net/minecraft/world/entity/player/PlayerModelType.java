// Stand-in for Minecraft's PlayerModelType (host program, not rebuilt): the slim or wide player model.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    SLIM,
    WIDE
}
