// Stand-in for DataFixerUpper's DSL (outside library, not served): only the type reference the data fixer takes.
package com.mojang.datafixers;

public interface DSL {
    interface TypeReference {
        String typeName();
    }
}
