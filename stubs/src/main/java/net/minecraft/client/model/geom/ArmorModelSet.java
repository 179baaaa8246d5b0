// Stand-in for Minecraft's ArmorModelSet (host program's renderer, not rebuilt): one value per armour piece.
package net.minecraft.client.model.geom;

public record ArmorModelSet<T>(T head, T chest, T legs, T feet) {}
