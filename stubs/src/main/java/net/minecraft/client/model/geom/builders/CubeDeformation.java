// Stand-in for Minecraft's CubeDeformation (host program's renderer, not rebuilt): how far a cube grows on each
// side, in pixels.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);

    public CubeDeformation(float grow) { this(grow, grow, grow); }
}
