// Stand-in for Fabric API's ResourceConditionType (outside library, not served): a kind of resource condition, its id
// and how it reads from a data file.
package net.fabricmc.fabric.api.resource.conditions.v1;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public interface ResourceConditionType<T extends ResourceCondition> {
    Identifier id();

    MapCodec<T> codec();

    static <T extends ResourceCondition> ResourceConditionType<T> create(Identifier id, MapCodec<T> codec) {
        return new ResourceConditionType<>() {
            @Override public Identifier id() { return id; }
            @Override public MapCodec<T> codec() { return codec; }
        };
    }
}
