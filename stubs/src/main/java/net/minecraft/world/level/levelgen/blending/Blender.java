// Stand-in for Minecraft's Blender (host program, not rebuilt): blends new terrain into old chunks; none here.
package net.minecraft.world.level.levelgen.blending;

public final class Blender {
    private static final Blender EMPTY = new Blender();

    private Blender() {}

    public static Blender empty() { return EMPTY; }
}
