// Stand-in for Minecraft's ByteTag (host program, not rebuilt): a byte value, booleans included.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value);
    }

    /**
     * Makes a new tag on every call, where the game's ByteTag returns cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    public static ByteTag valueOf(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
}
