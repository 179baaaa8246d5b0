// Stand-in for Minecraft's LootItemCondition (host program, not rebuilt): a test on a loot roll, written by its
// "condition" type or referenced by id.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /**
     * The type registry is built here; vanilla keeps it as BuiltInRegistries.LOOT_CONDITION_TYPE.
     */
    Registry<MapCodec<? extends LootItemCondition>> TYPES = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("loot_condition_type")));
    Codec<LootItemCondition> DIRECT_CODEC = RegistryFileCodec.dispatch(TYPES, LootItemCondition::codec);
    Codec<Holder<LootItemCondition>> CODEC = RegistryFileCodec.create(Registries.PREDICATE, DIRECT_CODEC);

    MapCodec<? extends LootItemCondition> codec();
}
