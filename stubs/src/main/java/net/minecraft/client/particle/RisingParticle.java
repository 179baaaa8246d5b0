// Stand-in for Minecraft's RisingParticle (host program, not rebuilt): a quad particle that starts with the given
// speed.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class RisingParticle extends SingleQuadParticle {
    protected RisingParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        // The game's also jitters position and sets friction and lifetime.
        super(level, x, y, z, xd, yd, zd, sprite);
    }
}
