// Stand-in for Minecraft's TagValueInput (host program, not rebuilt): a ValueInput that reads a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final CompoundTag input;

    protected TagValueInput(CompoundTag input) {
        this.input = input;
    }

    /**
     * Ignores the registries and decodes with plain NbtOps; Minecraft's decodes through a
     * registry-aware context.
     */
    public static ValueInput create(HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    public static ValueInput create(CompoundTag tag) {
        return new TagValueInput(tag);
    }

    /** Empty when the key is absent or its value does not decode. */
    @Override public <T> Optional<T> read(String key, Codec<T> codec) { return input.contains(key) ? codec.parse(NbtOps.INSTANCE, input.get(key)).result() : Optional.empty(); }
    @Override public Optional<ValueInput> child(String key) { return input.getCompound(key).map(TagValueInput::new); }
    @Override public ValueInput childOrEmpty(String key) { return new TagValueInput(input.getCompoundOrEmpty(key)); }
    @Override public Optional<ValueInputList> childrenList(String key) { return input.getList(key).map(TagValueInput::list); }
    @Override public ValueInputList childrenListOrEmpty(String key) { return list(input.getListOrEmpty(key)); }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }
    @Override public byte getByteOr(String key, byte fallback) { return input.getByte(key).orElse(fallback); }
    @Override public int getShortOr(String key, short fallback) { return input.getShort(key).orElse(fallback); }
    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }
    @Override public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }
    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }
    @Override public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }
    @Override public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }
    @Override public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return input.getString(key); }
    @Override public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }

    /** The values of the list under the key that decode with the codec; the others are skipped. */
    @Override
    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        ListTag list = input.getListOrEmpty(key);
        return new TypedInputList<>() {
            @Override public boolean isEmpty() { return list.isEmpty(); }
            // Drops values that fail to decode silently; Minecraft's reports such failures to a
            // problem reporter.
            @Override public Stream<T> stream() { return list.stream().map(tag -> codec.parse(NbtOps.INSTANCE, tag).result()).flatMap(Optional::stream); }
            @Override public Iterator<T> iterator() { return stream().iterator(); }
        };
    }

    private static ValueInputList list(ListTag list) {
        return new ValueInputList() {
            @Override public boolean isEmpty() { return list.isEmpty(); }
            @Override public Stream<ValueInput> stream() { return list.stream().map(Tag::asCompound).flatMap(Optional::stream).map(TagValueInput::new); }
            @Override public Iterator<ValueInput> iterator() { return stream().iterator(); }
        };
    }
}
