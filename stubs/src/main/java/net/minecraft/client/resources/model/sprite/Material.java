// Stand-in for Minecraft's Material (host program's renderer, not rebuilt): a sprite by name.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier sprite) {}
