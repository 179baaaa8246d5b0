// Stand-in for Minecraft's AdvancementHolder (host program, not rebuilt): an advancement by id.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/**
 * Only the id; the game's record also holds the advancement.
 */
public record AdvancementHolder(Identifier id) {}
