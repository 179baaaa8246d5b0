// Stand-in for Minecraft's Relative (host program, not rebuilt): which parts of a teleport are relative; none are kept.
package net.minecraft.world.entity;

public enum Relative {}
