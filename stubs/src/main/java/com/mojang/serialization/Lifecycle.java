// Stand-in for DataFixerUpper's Lifecycle (outside library, not served): only the stable lifecycle this project uses.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {
    }

    public static Lifecycle stable() {
        return STABLE;
    }

    @Override
    public String toString() {
        return "Stable";
    }
}
