// Stand-in for Minecraft's TextureAtlasSprite (host program's renderer, not rebuilt): a named sprite; no texture is
// loaded.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier name;

    public TextureAtlasSprite(Identifier name) {
        this.name = name;
    }

    public Identifier name() { return name; }
}
