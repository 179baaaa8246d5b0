// Stand-in for Minecraft's Pose (host program, not rebuilt): the pose of an entity.
package net.minecraft.world.entity;

/**
 * Lacks Minecraft's other poses, such as SITTING and DIGGING.
 */
public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING;
}
