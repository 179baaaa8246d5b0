// Stand-in for DataFixerUpper's MapLike (outside library, not served): the entries of a map read through DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    /** The value under the key, or null when there is none. */
    T get(String key);

    Stream<Pair<T, T>> entries();

    /** Reads a map whose keys were made by the ops' createString. */
    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override public T get(String key) { return map.get(ops.createString(key)); }
            @Override public Stream<Pair<T, T>> entries() {
                return map.entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue()));
            }
            @Override public String toString() { return map.toString(); }
        };
    }
}
