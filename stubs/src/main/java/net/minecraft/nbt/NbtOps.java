// Stand-in for Minecraft's NbtOps (host program, not rebuilt): codecs read and write NBT tags through it.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createNumeric(Number value) { return NumericTag.of(value); }
    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }
    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public Tag createList(Stream<Tag> values) {
        // The result is always a ListTag here, while Minecraft's NbtOps turns a list of only
        // bytes, only ints or only longs into a byte, int or long array tag.
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> entries) {
        CompoundTag compound = new CompoundTag();
        entries.forEach((key, value) -> compound.put(key.asString().orElseThrow(() -> new IllegalArgumentException("Key is not a string: " + key)), value));
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input.asString().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a string: " + input));
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input.asList().map(list -> DataResult.success(list.stream())).orElseGet(() -> DataResult.error(() -> "Not a list: " + input));
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        return input.asCompound().map(compound -> {
            Map<Tag, Tag> entries = new LinkedHashMap<>();
            compound.keySet().forEach(key -> entries.put(StringTag.valueOf(key), compound.get(key)));
            return DataResult.success(MapLike.forMap(entries, this));
        }).orElseGet(() -> DataResult.error(() -> "Not a map: " + input));
    }
}
