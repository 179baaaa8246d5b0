// Stand-in for Minecraft's RenderType (host program's renderer, not rebuilt): names how something is drawn, and with
// which texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {}
