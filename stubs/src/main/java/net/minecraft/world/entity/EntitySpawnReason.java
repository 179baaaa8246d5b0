// Stand-in for Minecraft's EntitySpawnReason (host program, not rebuilt): only what this project calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    CHUNK_GENERATION,
    SPAWNER,
    STRUCTURE,
    BREEDING,
    MOB_SUMMONED,
    COMMAND,
    EVENT,
    SPAWN_ITEM_USE,
    TRIGGERED,
    LOAD,
    CONVERSION,
    BUCKET
}
