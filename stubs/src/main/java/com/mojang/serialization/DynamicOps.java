// Stand-in for DataFixerUpper's DynamicOps (outside library, not served): how codecs make and read the values of one
// format (JSON elements, NBT tags).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/**
 * Unlike this stub, the library's DynamicOps gives convertTo no default body: each ops, JsonOps
 * among them, writes its own, so the order of trial here is only the stub's.
 */
public interface DynamicOps<T> {
    /** The format's empty value, the start of every encoding. */
    T empty();

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    /** Also makes map keys, so two strings made from equal text must be equal. */
    T createString(String value);

    T createList(Stream<T> values);

    /** The entries in the map's order; keys are made by createString. */
    T createMap(Map<T, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);

    /** The input written with the other ops: maps, lists, strings, numbers and booleans, in that order of trial. */
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        var map = getMap(input).result();
        if (map.isPresent()) {
            Map<U, U> entries = new java.util.LinkedHashMap<>();
            map.get().entries().forEach(entry -> entries.put(convertTo(outOps, entry.getFirst()), convertTo(outOps, entry.getSecond())));
            return outOps.createMap(entries);
        }
        var list = getStream(input).result();
        if (list.isPresent()) return outOps.createList(list.get().map(element -> convertTo(outOps, element)).toList().stream());
        var text = getStringValue(input).result();
        if (text.isPresent()) return outOps.createString(text.get());
        var number = getNumberValue(input).result();
        if (number.isPresent()) return outOps.createNumeric(number.get());
        var bool = getBooleanValue(input).result();
        if (bool.isPresent()) return outOps.createBoolean(bool.get());
        return outOps.empty();
    }
}
