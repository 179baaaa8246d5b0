// Stand-in for Minecraft's RegistryFileCodec (host program, not rebuilt): an entry of a data-driven registry, written
// as its id, or inline as its own object; and codecs that pick an element's codec by its "type" id.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryFileCodec {
    private RegistryFileCodec() {}

    /** An id is looked up in the registry when decoded; an object is decoded inline. */
    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry, Codec<E> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
                var text = ops.getStringValue(input).result();
                if (text.isEmpty()) return elementCodec.decode(ops, input).map(pair -> Pair.of(Holder.direct(pair.getFirst()), pair.getSecond()));
                Identifier id = Identifier.tryParse(text.get());
                if (id == null) return DataResult.error(() -> "Not a valid id: " + text.get());
                // The registry is always taken from the built-in registries whatever the ops,
                // whereas the game's codec finds it through the RegistryOps it is given.
                Registry<E> entries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).lookupOrThrow(registry);
                return entries.get(id).<DataResult<Pair<Holder<E>, T>>>map(holder -> DataResult.success(Pair.of(holder, ops.empty())))
                        .orElseGet(() -> DataResult.error(() -> "Missing element " + id + " of " + registry.identifier()));
            }

            @Override
            public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
                var key = holder.unwrapKey();
                return key.isPresent() ? DataResult.success(ops.createString(key.get().identifier().toString())) : elementCodec.encode(holder.value(), ops, prefix);
            }
        };
    }

    /** An object whose "type" field names, in the registry, the map codec of the rest of its fields. */
    @SuppressWarnings("unchecked")
    public static <E> Codec<E> dispatch(Registry<? extends MapCodec<? extends E>> types, Function<E, MapCodec<? extends E>> codecOf) {
        // The game's RegistryFileCodec has no such method; the game's registries dispatch on
        // "type" through Codec.dispatch instead.
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T type = map.get("type");
                    if (type == null) return DataResult.error(() -> "Missing type in " + input);
                    return ops.getStringValue(type).flatMap(name -> {
                        Identifier id = Identifier.tryParse(name);
                        MapCodec<? extends E> codec = id == null ? null : types.getValue(id);
                        if (codec == null) return DataResult.error(() -> "Unknown type " + name);
                        return ((MapCodec<E>) codec).decode(ops, map).map(value -> Pair.of(value, ops.empty()));
                    });
                });
            }

            @Override
            public <T> DataResult<T> encode(E value, DynamicOps<T> ops, T prefix) {
                MapCodec<E> codec = (MapCodec<E>) codecOf.apply(value);
                Identifier id = ((Registry<MapCodec<? extends E>>) types).getKey(codec);
                if (id == null) return DataResult.error(() -> "Unregistered type of " + value);
                Map<T, T> fields = new LinkedHashMap<>();
                fields.put(ops.createString("type"), ops.createString(id.toString()));
                return codec.encode(value, ops, fields).map(ops::createMap);
            }
        };
    }
}
