/*
 * Adds a loot function, registered as customize_to_dinosaur, that reshapes uncooked-meat drops
 * from a prehistoric mob. The codec stores the common condition fields plus which context entity
 * to read. At roll time, run() sets the count from the mob's age and swaps in the profile's cooked
 * item if the mob is burning. initialize() registers the codec under that id.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Scales uncooked meat drops to the mob's age and cooks them when the mob is burning. */
public final class PrehistoricLoot extends LootItemConditionalFunction {
    public static final TagKey<Item> MEAT = TagKey.create(Registries.ITEM, FossilsRegistry.id("meat_uncooked"));
    public static final MapCodec<PrehistoricLoot> CODEC = RecordCodecBuilder.mapCodec(instance -> commonFields(instance)
            .and(LootContext.EntityTarget.CODEC.fieldOf("entity").forGetter(function -> function.target))
            .apply(instance, PrehistoricLoot::new));

    public static void initialize() { Registry.register(BuiltInRegistries.LOOT_FUNCTION_TYPE, FossilsRegistry.id("customize_to_dinosaur"), CODEC); }

    private final LootContext.EntityTarget target;
    public PrehistoricLoot(Optional<Holder<LootItemCondition>> predicates, LootContext.EntityTarget target) {
        super(predicates); this.target = target;
    }

    public MapCodec<PrehistoricLoot> codec() { return CODEC; }
    /**
     * Declaring the entity parameter lets loot-table validation require that entity in the
     * context.
     */
    public Set<ContextKey<?>> getReferencedContextParams() { return Set.of(target.contextParam()); }

    protected ItemStack run(ItemStack stack, LootContext context) {
        if (!stack.isEmpty() && stack.is(MEAT)
                && context.getOptional(target.contextParam()) instanceof NativePrehistoricEntity mob) {
            // One item is given per full day of 24000 ticks lived, capped at the adult age in
            // days. For example, 60000 ticks with adultTicks 120000 gives 2. A mob younger than
            // one day yields a count of 0, which leaves the stack empty.
            stack.setCount(Math.min(mob.lifeTicks() / 24000, mob.profileData().adultTicks / 24000));
            // The cooked item id is built from the profile id. If no such item is registered,
            // orElseThrow aborts the roll.
            if (mob.isOnFire()) return new ItemStack(BuiltInRegistries.ITEM.getOptional(
                    FossilsRegistry.id("cooked_" + mob.profile().id)).orElseThrow(), stack.getCount());
        }
        return stack;
    }
}
