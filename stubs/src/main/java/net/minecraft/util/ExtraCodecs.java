// Stand-in for Minecraft's ExtraCodecs (host program, not rebuilt): the extra codecs this project uses.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);
    public static final Codec<Integer> POSITIVE_INT = Codec.intRange(1, Integer.MAX_VALUE);

    private ExtraCodecs() {}

    /** Ids bound to values after the codec was made. */
    public static class LateBoundIdMapper<I, V> {
        private final Map<I, V> byId = new LinkedHashMap<>();

        public LateBoundIdMapper<I, V> put(I id, V value) { byId.put(id, value); return this; }
        public V get(I id) { return byId.get(id); }
    }
}
