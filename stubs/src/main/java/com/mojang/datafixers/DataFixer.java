// Stand-in for DataFixerUpper's DataFixer (outside library, not served): only what this project calls.
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;

public interface DataFixer {
    /** Upgrades data of the given type saved at one data version to a newer data version. */
    <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion);
}
