// Stand-in for Minecraft's ColorRGBA (host program, not rebuilt): a packed colour.
package net.minecraft.util;

public record ColorRGBA(int rgba) {}
