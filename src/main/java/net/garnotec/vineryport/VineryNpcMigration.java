/*
 * Runs an entity chunk through the game's data fixer while keeping Vinery's own entity ids intact.
 * Before the fix, each known Vinery id in the Entities list and in every nested Passengers list is
 * swapped for a vanilla type, and the old id is saved under a marker key. After the fix, the same
 * tree is walked again: each marked entity is checked against the type it was given, and its
 * Vinery id is put back. Each pass has its own counter, and the two counts must match, or upgrade
 * throws.
 */
package net.garnotec.vineryport;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.util.datafix.fixes.References;

public final class VineryNpcMigration {
    /**
     * Marker key holding the original Vinery id between the two passes; input that already carries
     * it is rejected during preparation.
     */
    private static final String MARKER = "vinery:r21_datafix_original_type";
    /**
     * Vinery id mapped to the vanilla type whose fixes the entity borrows; the two boat entries
     * may be redirected again according to the source version.
     */
    private static final Map<String, String> TYPES = Map.of(
        "vinery:mule", "minecraft:mule",
        "vinery:wandering_winemaker", "minecraft:wandering_trader",
        "vinery:dark_cherry_boat", "minecraft:boat",
        "vinery:dark_cherry_chest_boat", "minecraft:chest_boat",
        "vinery:chair", "minecraft:armor_stand");

    private VineryNpcMigration() {}

    public static <T> Dynamic<T> upgrade(DataFixer fixer, Dynamic<T> input, int from, int to) {
        // Null tells the caller to keep its input as it is; it is also returned when nothing was
        // renamed.
        if (from >= to) return null;
        AtomicInteger renamed = new AtomicInteger();
        Dynamic<T> prepared = children(input, "Entities", true, renamed, from);
        // With no Vinery entity found, the fixer is never invoked.
        if (renamed.get() == 0) return null;

        Dynamic<T> fixed = fixer.update(References.ENTITY_CHUNK, prepared, from, to);
        AtomicInteger restored = new AtomicInteger();
        fixed = children(fixed, "Entities", false, restored, from);
        // Example: two entities renamed but only one restored means the fixer dropped one or
        // stripped its marker.
        if (renamed.get() != restored.get())
            throw new IllegalStateException("Vinery NPC migration lost an entity identity");
        return fixed;
    }

    private static <T> Dynamic<T> children(Dynamic<T> input, String key, boolean prepare,
        AtomicInteger count, int from) {
        Optional<Dynamic<T>> value = input.get(key).result();
        // A chunk without the key, or an entity without passengers, is returned untouched;
        // getOrThrow below fails if the key holds something that is not a list.
        if (value.isEmpty()) return input;
        List<Dynamic<T>> values = value.get().asStreamOpt().getOrThrow()
            .map(child -> entity(child, prepare, count, from)).toList();
        return input.set(key, input.createList(values.stream()));
    }

    private static <T> Dynamic<T> entity(Dynamic<T> input, boolean prepare, AtomicInteger count,
        int from) {
        // Riders are handled before their vehicle, depth first, so nested entities are counted
        // too.
        Dynamic<T> result = children(input, "Passengers", prepare, count, from);
        String id = result.get("id").asString("");
        Optional<Dynamic<T>> marker = result.get(MARKER).result();
        if (prepare) {
            if (marker.isPresent())
                throw new IllegalArgumentException("Unexpected private Vinery migration marker");

            String target = TYPES.get(id);
            if (target == null) return result;
            // Example: vinery:dark_cherry_chest_boat at source version 4100 becomes
            // minecraft:cherry_chest_boat; below 4067 it becomes minecraft:chest_boat with Type
            // cherry.
            if (id.endsWith("_boat")) {
                if (from >= 4067) {
                    target = id.contains("chest") ? "minecraft:cherry_chest_boat"
                        : "minecraft:cherry_boat";
                } else {
                    result = result.set("Type", result.createString("cherry"));
                }
            }
            count.incrementAndGet();
            return result.set(MARKER, result.createString(id))
                .set("id", result.createString(target));
        }
        if (marker.isEmpty()) return result;

        String original = marker.get().asString().getOrThrow();
        String expectedCurrent = TYPES.get(original);
        // These two ids are accepted on top of the map's value because preparation itself assigns
        // them when the source version is 4067 or higher.
        boolean cherryBoat = original.equals("vinery:dark_cherry_boat")
            && id.equals("minecraft:cherry_boat");
        boolean cherryChestBoat = original.equals("vinery:dark_cherry_chest_boat")
            && id.equals("minecraft:cherry_chest_boat");
        if (!id.equals(expectedCurrent) && !cherryBoat && !cherryChestBoat)
            throw new IllegalStateException("Vinery NPC migration changed entity schema");
        count.incrementAndGet();
        // The marker is removed so it does not stay in the saved entity.
        return result.remove(MARKER).set("id", result.createString(original));
    }
}
