/*
 * Describes a food component for items, decodes and encodes it as data and over the network, and
 * applies its effects when the item is eaten. The record codec checks each field and fills in
 * defaults, and the stream codec reuses it with registry access. apply reads the component back
 * from a stack on the server and rolls each listed effect against its probability. A wine-year
 * component on the same stack, when present, sets the amplifier of every applied effect.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record VineryCustomFood(
        int nutrition,
        float saturation,
        boolean canAlwaysEat,
        float eatSeconds,
        Optional<ItemStack> usingConvertsTo,
        List<PossibleEffect> effects
) {
    /**
     * One effect with its chance, from 0 to 1, of being applied. A missing probability defaults to
     * 1, and since nextFloat stays below 1, that effect is always applied.
     */
    public record PossibleEffect(MobEffectInstance effect, float probability) {
        static final Codec<PossibleEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
                MobEffectInstance.CODEC.fieldOf("effect").forGetter(PossibleEffect::effect),
                Codec.floatRange(0f, 1f).optionalFieldOf("probability", 1f).forGetter(PossibleEffect::probability)
        ).apply(i, PossibleEffect::new));
    }

    public static final Codec<VineryCustomFood> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("nutrition").forGetter(VineryCustomFood::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(VineryCustomFood::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(VineryCustomFood::canAlwaysEat),
            Codec.floatRange(Float.MIN_VALUE, Float.MAX_VALUE).optionalFieldOf("eat_seconds", 1.6f).forGetter(VineryCustomFood::eatSeconds),
            ItemStack.CODEC.validate(stack -> stack.getCount() == 1 ? DataResult.success(stack) : DataResult.error(() -> "using_converts_to must contain one item")).optionalFieldOf("using_converts_to").forGetter(VineryCustomFood::usingConvertsTo),
            PossibleEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(VineryCustomFood::effects)
    ).apply(i, VineryCustomFood::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, VineryCustomFood> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    public static void apply(Level level, LivingEntity entity, ItemStack stack) {
        if (level.isClientSide()) return;
        VineryCustomFood food = stack.get(VineryWineComponents.CUSTOM_FOOD);
        if (food == null) return;
        VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
        // The amplifier comes from the wine-year component, given the count of whole 24000-tick
        // periods of game time. Without that component every effect uses amplifier 0, and the
        // amplifier stored in the effect itself is never used.
        int amplifier = year == null ? 0 : year.amplifier((int) (level.getGameTime() / 24000L));
        for (PossibleEffect possible : food.effects) {
            if (level.getRandom().nextFloat() < possible.probability) {
                MobEffectInstance effect = possible.effect;
                // Instant health and instant damage get a 1-tick duration; every other effect
                // keeps its configured duration.
                int duration = effect.getEffect().equals(MobEffects.INSTANT_HEALTH) || effect.getEffect().equals(MobEffects.INSTANT_DAMAGE) ? 1 : effect.getDuration();
                entity.addEffect(new MobEffectInstance(effect.getEffect(), duration, amplifier, effect.isAmbient(), effect.isVisible(), effect.showIcon()));
            }
        }
    }
}
