// Stand-in for DataFixerUpper's PrimitiveCodec (outside library, not served): a codec for one value that the ops
// make and read directly.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

abstract class PrimitiveCodec<A> implements Codec<A> {
    abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

    abstract <T> T write(DynamicOps<T> ops, A value);

    @Override
    public final <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(value -> Pair.of(value, ops.empty()));
    }

    @Override
    public final <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        // The prefix is ignored here, unlike the library, where a prefix other than the empty
        // value makes encoding fail.
        return DataResult.success(write(ops, input));
    }
}
