// Stand-in for Minecraft's numeric tags (host program, not rebuilt): byte, short, int, long, float and double values.
package net.minecraft.nbt;

import java.util.Optional;

public record NumericTag(Number value) implements Tag {
    @Override public Tag copy() { return this; }
    @Override public Optional<Number> asNumber() { return Optional.of(value); }
    @Override public String toString() { return String.valueOf(value); }
}
