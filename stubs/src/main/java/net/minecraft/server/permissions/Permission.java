// Stand-in for Minecraft's Permission (host program, not rebuilt): a permission granted from an operator level up.
package net.minecraft.server.permissions;

public record Permission(String name, int level) {}
