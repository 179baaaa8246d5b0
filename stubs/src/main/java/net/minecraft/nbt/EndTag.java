// Stand-in for Minecraft's EndTag (host program, not rebuilt): the empty tag.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE;

    @Override public Tag copy() { return this; }
}
