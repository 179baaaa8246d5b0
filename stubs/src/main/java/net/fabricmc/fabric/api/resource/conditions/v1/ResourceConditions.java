// Stand-in for Fabric API's ResourceConditions (outside library, not served): the registered condition types, and the
// check of a data file's "fabric:load_conditions" list, each entry {"condition": type id, ...fields}.
package net.fabricmc.fabric.api.resource.conditions.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;

public final class ResourceConditions {
    public static final String CONDITIONS_KEY = "fabric:load_conditions";
    private static final Map<Identifier, ResourceConditionType<?>> TYPES = new ConcurrentHashMap<>();

    private ResourceConditions() {}

    public static void register(ResourceConditionType<?> type) {
        if (TYPES.putIfAbsent(type.id(), type) != null) throw new IllegalArgumentException("Duplicate resource condition type " + type.id());
    }

    public static ResourceConditionType<?> getConditionType(Identifier id) { return TYPES.get(id); }

    /** True when the file has no conditions or all of them pass; an unknown condition type fails. */
    public static boolean objectMatchesConditions(JsonObject file, RegistryOps.RegistryInfoLookup registryInfo) {
        if (!file.has(CONDITIONS_KEY)) return true;
        for (JsonElement element : file.getAsJsonArray(CONDITIONS_KEY)) {
            JsonObject entry = element.getAsJsonObject();
            ResourceConditionType<?> type = TYPES.get(Identifier.parse(entry.get("condition").getAsString()));
            if (type == null) return false;
            ResourceCondition condition = type.codec().codec().parse(JsonOps.INSTANCE, entry).getOrThrow();
            if (!condition.test(registryInfo)) return false;
        }
        return true;
    }
}
