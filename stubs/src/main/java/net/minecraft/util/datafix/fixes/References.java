// Stand-in for Minecraft's References (host program, not rebuilt): the data types the data fixer knows by name.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public final class References {
    public static final DSL.TypeReference BLOCK_ENTITY = () -> "block_entity";
    public static final DSL.TypeReference ENTITY_CHUNK = () -> "entity_chunk";

    private References() {}
}
