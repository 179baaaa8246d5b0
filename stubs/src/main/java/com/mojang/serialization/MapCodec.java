// Stand-in for DataFixerUpper's MapCodec (outside library, not served): a codec for some fields of a map; only what
// this project calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** Adds this codec's fields for the value to the given fields, and gives them back. */
    public abstract <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> fields);

    /** Reads no field and always gives the value; writes nothing. */
    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }
            @Override public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> fields) { return DataResult.success(fields); }
        };
    }

    /** This codec on a map of its own; encoding onto a map prefix keeps the prefix's entries. */
    public Codec<A> codec() {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // Gives the format's empty value as what is left over, unlike the library's map
                // codec, which gives back the whole input.
                return ops.getMap(input).flatMap(map -> MapCodec.this.decode(ops, map)).map(value -> Pair.of(value, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                DataResult<Map<T, T>> start = prefix.equals(ops.empty())
                        ? DataResult.success(new LinkedHashMap<>())
                        : ops.getMap(prefix).map(map -> {
                            Map<T, T> fields = new LinkedHashMap<>();
                            map.entries().forEach(entry -> fields.put(entry.getFirst(), entry.getSecond()));
                            return fields;
                        });
                return start.flatMap(fields -> MapCodec.this.encode(input, ops, fields)).map(ops::createMap);
            }

            @Override
            public String toString() {
                return MapCodec.this.toString();
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>() {
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return MapCodec.this.decode(ops, input).map(to); }
            @Override public <T> DataResult<Map<T, T>> encode(S input, DynamicOps<T> ops, Map<T, T> fields) {
                return MapCodec.this.encode(from.apply(input), ops, fields);
            }
        };
    }

    /** Gives the value instead of any decoding error, a missing field included. */
    public MapCodec<A> orElse(A value) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(MapCodec.this.decode(ops, input).result().orElse(value));
            }
            @Override public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> fields) {
                return MapCodec.this.encode(input, ops, fields);
            }
        };
    }

    /** This codec as a field of the record O, read back from a record by the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
