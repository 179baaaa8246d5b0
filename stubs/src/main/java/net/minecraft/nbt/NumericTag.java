// Stand-in for Minecraft's numeric tags (host program, not rebuilt): byte, short, int, long, float and double values;
// the boxed type of the value is the tag's type.
package net.minecraft.nbt;

import java.util.Objects;
import java.util.Optional;

public class NumericTag implements Tag {
    private final Number value;

    /**
     * The game's NumericTag cannot be built directly; here this constructor backs int, short,
     * long, float and double tags alike.
     */
    public NumericTag(Number value) {
        this.value = value;
    }

    /** A byte is kept as a ByteTag, every other number as a plain numeric tag of its type. */
    public static NumericTag of(Number value) {
        return value instanceof Byte b ? ByteTag.valueOf(b) : new NumericTag(value);
    }

    public Number value() { return value; }
    @Override public Tag copy() { return this; }
    @Override public Optional<Number> asNumber() { return Optional.of(value); }
    @Override public boolean equals(Object other) { return other instanceof NumericTag tag && tag.value.equals(value); }
    @Override public int hashCode() { return Objects.hashCode(value); }
    @Override public String toString() { return String.valueOf(value); }
}
