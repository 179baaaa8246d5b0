// Stand-in for Minecraft's StringTag (host program, not rebuilt): only what this project calls.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }
    @Override public Tag copy() { return this; }
    @Override public Optional<String> asString() { return Optional.of(value); }
    /**
     * Adds quotes without escaping, unlike the game's SNBT output.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
