/*
 * Rewrites legacy jungle grape bush state data so a BlockState codec can decode it. wrap runs
 * prepareInput before the delegate's decode and leaves encode alone, so only reading is affected.
 * prepareInput passes through input that is not a map naming one of the two jungle grape bushes,
 * or whose Properties already hold a current key. Otherwise it keeps a valid age, sets each
 * NATIVE_KEYS entry to false, except legacy_grounded which becomes true, and replaces Properties
 * in a copy of the map.
 */
package net.garnotec.vineryport;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapLike;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;

public final class VineryJungleStateMigration {
    /**
     * Finding any of these keys marks data as already current, and a migration writes all of them.
     */
    private static final List<String> NATIVE_KEYS = List.of("north", "east", "south", "west", "up", "sterilized", "legacy_grounded");

    public static <T> DataResult<T> prepareInput(DynamicOps<T> ops, T input) {
        Optional<MapLike<T>> map = ops.getMap(input).result();
        if (map.isEmpty()) return unchanged(input);
        T nameValue = map.get().get("Name");
        if (nameValue == null) return unchanged(input);
        // A Name that is not a string matches neither bush name and passes through unchanged.
        String name = ops.getStringValue(nameValue).result().orElse("");
        if (!name.equals("vinery:jungle_grape_bush_red") && !name.equals("vinery:jungle_grape_bush_white")) return unchanged(input);

        T propertyValue = map.get().get("Properties");
        Optional<MapLike<T>> properties = propertyValue == null ? Optional.empty() : ops.getMap(propertyValue).result();
        // Properties that are present but not a map give an error rather than passing through.
        if (propertyValue != null && properties.isEmpty()) return DataResult.error(() -> "Malformed legacy jungle grape Properties");
        // States that already carry any of the current properties need no migration
        if (properties.isPresent()) for (String key : NATIVE_KEYS) if (properties.get().get(key) != null) return unchanged(input);

        // A missing Properties or age defaults to 0; a given age must be the string 0 to 3, so 4,
        // or an age that is not a string, gives an error.
        String age = "0";
        if (properties.isPresent() && properties.get().get("age") != null) {
            age = ops.getStringValue(properties.get().get("age")).result().orElse("");
            if (!List.of("0", "1", "2", "3").contains(age)) return DataResult.error(() -> "Invalid legacy jungle grape age");
        }

        LinkedHashMap<T, T> migratedProperties = new LinkedHashMap<>();
        // Old properties are copied first so that the age and native keys put below replace
        // entries with the same name.
        if (properties.isPresent()) properties.get().entries().forEach(p -> migratedProperties.put(p.getFirst(), p.getSecond()));
        migratedProperties.put(ops.createString("age"), ops.createString(age));
        for (String key : NATIVE_KEYS) {
            migratedProperties.put(ops.createString(key), ops.createString(key.equals("legacy_grounded") ? "true" : "false"));
        }
        LinkedHashMap<T, T> migrated = new LinkedHashMap<>();
        // Name and all other top-level entries are kept; only Properties is replaced.
        map.get().entries().forEach(p -> migrated.put(p.getFirst(), p.getSecond()));
        migrated.put(ops.createString("Properties"), ops.createMap(migratedProperties));
        return DataResult.success(ops.createMap(migrated), Lifecycle.stable());
    }

    private static <T> DataResult<T> unchanged(T input) {
        return DataResult.success(input, Lifecycle.stable());
    }

    public static Codec<BlockState> wrap(Codec<BlockState> delegate) {
        return new Codec<>() {
            public <T> DataResult<Pair<BlockState, T>> decode(DynamicOps<T> ops, T input) {
                // An error from prepareInput ends decoding before the delegate runs.
                return prepareInput(ops, input).flatMap(value -> delegate.decode(ops, value));
            }
            public <T> DataResult<T> encode(BlockState state, DynamicOps<T> ops, T prefix) {
                return delegate.encode(state, ops, prefix);
            }
            @Override public String toString() { return "VineryLegacyJungle(" + delegate + ")"; }
        };
    }

    private VineryJungleStateMigration() {
    }
}
