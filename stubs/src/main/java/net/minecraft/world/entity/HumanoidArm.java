// Stand-in for Minecraft's HumanoidArm (host program, not rebuilt): the main arm of an entity.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
