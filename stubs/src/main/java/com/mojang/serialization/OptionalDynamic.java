// Stand-in for DataFixerUpper's OptionalDynamic (outside library, not served): a field of a Dynamic that may be
// missing; only what this project calls.
package com.mojang.serialization;

import java.util.Optional;

public final class OptionalDynamic<T> {
    private final DataResult<Dynamic<T>> delegate;

    OptionalDynamic(DataResult<Dynamic<T>> delegate) {
        this.delegate = delegate;
    }

    public Optional<Dynamic<T>> result() {
        return delegate.result();
    }

    /** The field's string, or the default when the field is missing or not a string. */
    public String asString(String defaultValue) {
        return delegate.flatMap(Dynamic::asString).result().orElse(defaultValue);
    }
}
