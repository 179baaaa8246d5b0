// Stand-in for Minecraft's DataFixers (host program, not rebuilt): the game's data fixer. None of the host's fixes are
// rebuilt: data comes back as it went in.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

public final class DataFixers {
    private static final DataFixer FIXER = new DataFixer() {
        @Override
        public <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) { return input; }
    };

    private DataFixers() {}

    public static DataFixer getDataFixer() { return FIXER; }
}
