// Stand-in for Minecraft's ItemOwner (host program, not rebuilt): what holds an item that is drawn.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    Level level();

    Vec3 position();

    float getVisualRotationYInDegrees();
}
