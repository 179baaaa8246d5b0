// Stand-in for DataFixerUpper's DataResult (outside library, not served): a decoded or encoded value, or the message
// saying why there is none.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public sealed interface DataResult<R> {
    static <R> DataResult<R> success(R result) {
        // The one-argument success marks its result stable here, while DataFixerUpper's marks it
        // experimental.
        return new Success<>(result, Lifecycle.stable());
    }

    static <R> DataResult<R> success(R result, Lifecycle lifecycle) {
        return new Success<>(result, lifecycle);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    <R2> DataResult<R2> map(Function<? super R, ? extends R2> function);

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    DataResult<R> mapError(UnaryOperator<String> function);

    /** The value, or an IllegalStateException with the error message. */
    R getOrThrow();

    record Success<R>(R value, Lifecycle lifecycle) implements DataResult<R> {
        @Override public Optional<R> result() { return Optional.ofNullable(value); }
        @Override public Optional<Error<R>> error() { return Optional.empty(); }
        @Override public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
            return new Success<>(function.apply(value), lifecycle);
        }
        @Override public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            // Returns the inner result's lifecycle unchanged, while DataFixerUpper also adds this
            // result's lifecycle to it.
            return function.apply(value);
        }
        @Override public DataResult<R> mapError(UnaryOperator<String> function) { return this; }
        @Override public R getOrThrow() { return value; }
    }

    /**
     * Holds no partial value and no lifecycle, so an error keeps nothing of what was read before
     * it, unlike DataFixerUpper's.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override public Optional<R> result() { return Optional.empty(); }
        @Override public Optional<Error<R>> error() { return Optional.of(this); }
        @Override public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
            return new Error<>(messageSupplier);
        }
        @Override public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return new Error<>(messageSupplier);
        }
        @Override public DataResult<R> mapError(UnaryOperator<String> function) {
            return new Error<>(() -> function.apply(message()));
        }
        @Override public R getOrThrow() { throw new IllegalStateException(message()); }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }
}
