// Stand-in for Minecraft's Stat (host program, not rebuilt): one statistic: a type and what it counts.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
