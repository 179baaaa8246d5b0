// Stand-in for DataFixerUpper's Codec (outside library, not served): only what this project calls, plus parse and
// encodeStart, through which a codec is used with any DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = new PrimitiveCodec<>() {
        @Override <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
        @Override <T> T write(DynamicOps<T> ops, Boolean value) { return ops.createBoolean(value); }
    };
    Codec<Integer> INT = new PrimitiveCodec<>() {
        @Override <T> DataResult<Integer> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::intValue); }
        @Override <T> T write(DynamicOps<T> ops, Integer value) { return ops.createInt(value); }
    };
    Codec<Long> LONG = new PrimitiveCodec<>() {
        @Override <T> DataResult<Long> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::longValue); }
        @Override <T> T write(DynamicOps<T> ops, Long value) { return ops.createLong(value); }
    };
    Codec<Float> FLOAT = new PrimitiveCodec<>() {
        @Override <T> DataResult<Float> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::floatValue); }
        @Override <T> T write(DynamicOps<T> ops, Float value) { return ops.createFloat(value); }
    };
    Codec<Double> DOUBLE = new PrimitiveCodec<>() {
        @Override <T> DataResult<Double> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(Number::doubleValue); }
        @Override <T> T write(DynamicOps<T> ops, Double value) { return ops.createDouble(value); }
    };
    Codec<String> STRING = new PrimitiveCodec<>() {
        @Override <T> DataResult<String> read(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
        @Override <T> T write(DynamicOps<T> ops, String value) { return ops.createString(value); }
    };

    /** The value read from the input, with what of the input it did not read. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    /** The value written onto the prefix; a map codec adds its fields to a map prefix, other codecs ignore it. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(range(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(range(min, max));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(range(min, max));
    }

    /** Refuses values outside [min, max] both ways; NaN is outside every range. */
    private static <N extends Number> Function<N, DataResult<N>> range(N min, N max) {
        return value -> value.doubleValue() >= min.doubleValue() && value.doubleValue() <= max.doubleValue()
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
    }

    /** A map of any size whose keys are written as strings by the key codec. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    DataResult<Map<K, V>> result = DataResult.success(new LinkedHashMap<>());
                    // Stops at the first entry that fails to decode. DataFixerUpper's map codec
                    // goes on past bad entries, keeps the good ones as a partial result and
                    // returns the whole input as the unread rest, where this returns ops.empty().
                    for (Pair<T, T> entry : map.entries().toList()) {
                        result = result.flatMap(entries -> keyCodec.parse(ops, entry.getFirst())
                                .flatMap(key -> valueCodec.parse(ops, entry.getSecond()).map(value -> {
                                    entries.put(key, value);
                                    return entries;
                                })));
                    }
                    return result.map(entries -> Pair.of(Collections.unmodifiableMap(entries), ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                DataResult<Map<T, T>> result = DataResult.success(new LinkedHashMap<>());
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    result = result.flatMap(entries -> keyCodec.encodeStart(ops, entry.getKey())
                            .flatMap(key -> valueCodec.encodeStart(ops, entry.getValue()).map(value -> {
                                entries.put(key, value);
                                return entries;
                            })));
                }
                // The prefix is ignored here, while DataFixerUpper's map codec merges the entries
                // into a map prefix.
                return result.map(ops::createMap);
            }
        };
    }

    /** Maps both ways with checks that may refuse a value. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return Codec.this.decode(ops, input)
                        .flatMap(pair -> to.apply(pair.getFirst()).map(value -> Pair.of(value, pair.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(value -> Codec.this.encode(value, ops, prefix));
            }

            @Override
            public String toString() {
                return Codec.this + "[flatXmapped]";
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    /** Decoding may refuse a value; encoding always succeeds. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    /** Runs the check on every value decoded or encoded. */
    default Codec<A> validate(Function<? super A, ? extends DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        return listOf(0, Integer.MAX_VALUE);
    }

    /** A list that must have from minSize to maxSize elements. */
    default Codec<List<A>> listOf(int minSize, int maxSize) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    DataResult<List<A>> result = DataResult.success(new ArrayList<>());
                    // Stops at the first element that fails. DataFixerUpper's list codec reads on,
                    // keeps the good elements as a partial result and returns the failed ones as
                    // the unread rest, where this returns ops.empty().
                    for (T item : stream.toList()) {
                        result = result.flatMap(values -> Codec.this.parse(ops, item).map(value -> {
                            values.add(value);
                            return values;
                        }));
                    }
                    return result.flatMap(values -> sized(values, minSize, maxSize))
                            .map(values -> Pair.of(List.copyOf(values), ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                DataResult<List<T>> result = sized(input, minSize, maxSize).map(values -> new ArrayList<>());
                for (A value : input) {
                    result = result.flatMap(items -> Codec.this.encodeStart(ops, value).map(item -> {
                        items.add(item);
                        return items;
                    }));
                }
                // The prefix is ignored here, while DataFixerUpper's list codec builds onto a list
                // prefix.
                return result.map(items -> ops.createList(items.stream()));
            }

            @Override
            public String toString() {
                return "List[" + Codec.this + "]";
            }
        };
    }

    private static <E> DataResult<List<E>> sized(List<E> values, int minSize, int maxSize) {
        return values.size() >= minSize && values.size() <= maxSize
                ? DataResult.success(values)
                : DataResult.error(() -> "List has " + values.size() + " elements, expected " + minSize + " to " + maxSize);
    }

    /** A required field of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return Codec.this.parse(ops, value).mapError(message -> name + ": " + message);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> fields) {
                return Codec.this.encodeStart(ops, input).mapError(message -> name + ": " + message).map(value -> {
                    fields.put(ops.createString(name), value);
                    return fields;
                });
            }
        };
    }

    /** A field that may be missing; one that is present must decode. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return input.get(name) == null ? DataResult.success(Optional.empty()) : field.decode(ops, input).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<T, T> fields) {
                return input.isPresent() ? field.encode(input.get(), ops, fields) : DataResult.success(fields);
            }
        };
    }

    /** A field that reads as the default when missing, and is left out when it holds the default. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }
}
