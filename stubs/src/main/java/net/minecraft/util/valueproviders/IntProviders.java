// Stand-in for Minecraft's IntProviders (host program, not rebuilt): the int provider codec: a plain number is a
// constant, {"type": "uniform", "min_inclusive", "max_inclusive"} a range; values must lie within the bounds.
package net.minecraft.util.valueproviders;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class IntProviders {
    /**
     * No "type" field is read or written here, and max below min is not refused, unlike Minecraft,
     * which dispatches on type and rejects such a range.
     */
    private static final Codec<UniformInt> UNIFORM = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(UniformInt::minInclusive),
            Codec.INT.fieldOf("max_inclusive").forGetter(UniformInt::maxInclusive)
    ).apply(instance, UniformInt::new));

    public static final Codec<IntProvider> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<IntProvider, T>> decode(DynamicOps<T> ops, T input) {
            if (ops.getNumberValue(input).result().isPresent()) return Codec.INT.decode(ops, input).map(pair -> Pair.of(ConstantInt.of(pair.getFirst()), pair.getSecond()));
            return UNIFORM.decode(ops, input).map(pair -> Pair.of(pair.getFirst(), pair.getSecond()));
        }

        @Override
        public <T> DataResult<T> encode(IntProvider value, DynamicOps<T> ops, T prefix) {
            if (value instanceof ConstantInt constant) return Codec.INT.encode(constant.value(), ops, prefix);
            if (value instanceof UniformInt uniform) return UNIFORM.encode(uniform, ops, prefix);
            return DataResult.error(() -> "Unknown int provider " + value);
        }
    };

    private IntProviders() {}

    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(provider -> provider.getMinValue() < min ? DataResult.error(() -> "Value provider too low: " + min + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]")
                : provider.getMaxValue() > max ? DataResult.error(() -> "Value provider too high: " + max + " [" + provider.getMinValue() + "-" + provider.getMaxValue() + "]")
                : DataResult.success(provider));
    }
}
