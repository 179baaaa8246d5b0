// Stand-in for Minecraft's IntTag (host program, not rebuilt): only what this project calls.
package net.minecraft.nbt;

public final class IntTag {
    private IntTag() {}

    /**
     * Returns a plain NumericTag, not an IntTag as the game's valueOf does.
     */
    public static NumericTag valueOf(int value) { return new NumericTag(value); }
}
