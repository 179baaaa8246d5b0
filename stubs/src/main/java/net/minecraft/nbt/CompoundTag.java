// Stand-in for Minecraft's CompoundTag (host program, not rebuilt): named tags in insertion order; typed reads
// answer empty when the key is absent or of another type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** A compound written with any ops, through NBT. */
    public static final com.mojang.serialization.Codec<CompoundTag> CODEC = new com.mojang.serialization.Codec<>() {
        @Override
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<CompoundTag, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            Tag tag = ops.convertTo(NbtOps.INSTANCE, input);
            return tag instanceof CompoundTag compound ? com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(compound, ops.empty()))
                    : com.mojang.serialization.DataResult.error(() -> "Not a compound tag: " + tag);
        }

        @Override
        public <T> com.mojang.serialization.DataResult<T> encode(CompoundTag input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            return com.mojang.serialization.DataResult.success(NbtOps.INSTANCE.convertTo(ops, input));
        }
    };

    /**
     * Keeps keys in insertion order, so writing and printing follow it; the game's CompoundTag
     * uses a plain hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }
    public Set<String> keySet() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    public void putInt(String key, int value) { put(key, NumericTag.of(value)); }
    public void putLong(String key, long value) { put(key, NumericTag.of(value)); }
    public void putShort(String key, short value) { put(key, NumericTag.of(value)); }
    public void putByte(String key, byte value) { put(key, NumericTag.of(value)); }
    public void putFloat(String key, float value) { put(key, NumericTag.of(value)); }
    public void putDouble(String key, double value) { put(key, NumericTag.of(value)); }
    public void putBoolean(String key, boolean value) { put(key, ByteTag.valueOf(value)); }

    private Optional<Number> number(String key) { return Optional.ofNullable(tags.get(key)).flatMap(Tag::asNumber); }

    public Optional<String> getString(String key) { return Optional.ofNullable(tags.get(key)).flatMap(Tag::asString); }
    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
    public Optional<Long> getLong(String key) { return number(key).map(Number::longValue); }
    public Optional<Short> getShort(String key) { return number(key).map(Number::shortValue); }
    public Optional<Byte> getByte(String key) { return number(key).map(Number::byteValue); }
    public Optional<Float> getFloat(String key) { return number(key).map(Number::floatValue); }
    public Optional<Double> getDouble(String key) { return number(key).map(Number::doubleValue); }
    public Optional<Boolean> getBoolean(String key) { return number(key).map(value -> value.byteValue() != 0); }
    public Optional<CompoundTag> getCompound(String key) { return Optional.ofNullable(tags.get(key)).flatMap(Tag::asCompound); }
    public Optional<ListTag> getList(String key) { return Optional.ofNullable(tags.get(key)).flatMap(Tag::asList); }

    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public long getLongOr(String key, long fallback) { return getLong(key).orElse(fallback); }
    public float getFloatOr(String key, float fallback) { return getFloat(key).orElse(fallback); }
    public double getDoubleOr(String key, double fallback) { return getDouble(key).orElse(fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return getBoolean(key).orElse(fallback); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }

    /**
     * Stores the UUID as its text form in a string tag, where the game stores a UUID as an array
     * of four ints.
     */
    public void putUUID(String key, UUID id) { putString(key, id.toString()); }
    public byte getByteOr(String key, byte fallback) { return getByte(key).orElse(fallback); }
    public short getShortOr(String key, short fallback) { return getShort(key).orElse(fallback); }

    /** Writes the value under the key through the codec. */
    public <T> void store(String key, com.mojang.serialization.Codec<T> codec, T value) {
        put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
    }

    /** The value under the key read through the codec; empty when it is missing or does not decode. */
    public <T> Optional<T> read(String key, com.mojang.serialization.Codec<T> codec) {
        Tag tag = tags.get(key);
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    /**
     * Overwrites every key of the other compound with a copy of its tag; the game's merge instead
     * merges nested compounds found under the same key on both sides, keeping the keys that only
     * this side has.
     */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> put(key, tag.copy()));
        return this;
    }

    @Override public Optional<CompoundTag> asCompound() { return Optional.of(this); }
    @Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the map's own form, such as {a=1}, not the game's SNBT text.
     */
    @Override public String toString() { return tags.toString(); }
}
