// Stand-in for DataFixerUpper's Dynamic (outside library, not served): a value together with the ops that read it;
// only what this project calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Has no equals or hashCode, so two of these over the same ops and value are equal only when they
 * are the same object, unlike DataFixerUpper's.
 */
public final class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    /** The field under the key, missing when this is not a map or has no such key. */
    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops.getMap(value).flatMap(map -> {
            T field = map.get(key);
            return field == null ? DataResult.error(() -> "Missing key " + key) : DataResult.success(new Dynamic<>(ops, field));
        }));
    }

    /** This map with the key set to the value; the empty value becomes a map, any other non-map stays as it is. */
    public Dynamic<T> set(String key, Dynamic<T> value) {
        return withFields(fields -> fields.put(ops.createString(key), value.getValue()));
    }

    /** This map without the key; a non-map stays as it is. */
    public Dynamic<T> remove(String key) {
        return withFields(fields -> fields.remove(ops.createString(key)));
    }

    private Dynamic<T> withFields(Consumer<Map<T, T>> change) {
        Map<T, T> fields = new LinkedHashMap<>();
        DataResult<MapLike<T>> map = ops.getMap(value);
        if (map.result().isPresent()) {
            map.result().get().entries().forEach(entry -> fields.put(entry.getFirst(), entry.getSecond()));
        } else if (!value.equals(ops.empty())) {
            return this;
        }
        change.accept(fields);
        return new Dynamic<>(ops, ops.createMap(fields));
    }

    public Dynamic<T> createString(String value) {
        return new Dynamic<>(ops, ops.createString(value));
    }

    public Dynamic<T> createList(Stream<Dynamic<T>> values) {
        return new Dynamic<>(ops, ops.createList(values.map(Dynamic::getValue)));
    }

    public DataResult<String> asString() {
        return ops.getStringValue(value);
    }

    public DataResult<Stream<Dynamic<T>>> asStreamOpt() {
        return ops.getStream(value).map(values -> values.map(item -> new Dynamic<>(ops, item)));
    }

    @Override
    public String toString() {
        // DataFixerUpper's toString also names the ops before the value.
        return "Dynamic[" + value + "]";
    }
}
