// Stand-in for Minecraft's ByteBufCodecs (host program, not rebuilt): stream codecs made from codecs.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /** The value written by the codec as JSON text, and read back the same way. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Minecraft writes the value as NBT through registry-aware ops, not as JSON text.
        return StreamCodec.of(
                (buffer, value) -> buffer.writeUtf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString(), Integer.MAX_VALUE / 4),
                buffer -> {
                    JsonElement json = JsonParser.parseString(buffer.readUtf(Integer.MAX_VALUE / 4));
                    return codec.parse(JsonOps.INSTANCE, json).getOrThrow();
                });
    }
}
