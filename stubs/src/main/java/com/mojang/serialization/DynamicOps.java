// Stand-in for DataFixerUpper's DynamicOps (outside library, not served): how codecs make and read the values of one
// format (JSON elements, NBT tags).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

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
}
