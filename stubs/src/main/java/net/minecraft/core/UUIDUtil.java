// Stand-in for Minecraft's UUIDUtil (host program, not rebuilt): UUID codecs.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

/**
 * CODEC writes a list of four ints, while Minecraft's writes an int array.
 */
public final class UUIDUtil {
    /** A UUID as its four 32-bit words. */
    public static final Codec<UUID> CODEC = Codec.INT.listOf(4, 4).xmap(
            words -> new UUID((long) words.get(0) << 32 | words.get(1) & 0xFFFFFFFFL, (long) words.get(2) << 32 | words.get(3) & 0xFFFFFFFFL),
            id -> java.util.List.of((int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(), (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()));
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(text -> {
        try {
            return DataResult.success(UUID.fromString(text));
        } catch (IllegalArgumentException error) {
            return DataResult.error(() -> "Invalid UUID " + text);
        }
    }, UUID::toString);

    private UUIDUtil() {}
}
