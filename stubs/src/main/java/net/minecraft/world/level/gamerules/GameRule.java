// Stand-in for Minecraft's GameRule (host program, not rebuilt): a named setting of the game with its default.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {}
