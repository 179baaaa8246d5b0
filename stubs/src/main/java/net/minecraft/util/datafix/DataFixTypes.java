// Stand-in for Minecraft's DataFixTypes (host program, not rebuilt): the kinds of saved data the data fixer upgrades.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    CHUNK,
    ENTITY_CHUNK,
    SAVED_DATA_WANDERING_TRADER
}
