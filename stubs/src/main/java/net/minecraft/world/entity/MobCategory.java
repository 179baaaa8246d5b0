// Stand-in for Minecraft's MobCategory (host program, not rebuilt): only what this project calls.
package net.minecraft.world.entity;

/**
 * The constants carry no spawn caps or despawn distances, unlike Minecraft's.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    AXOLOTLS,
    UNDERGROUND_WATER_CREATURE,
    WATER_CREATURE,
    WATER_AMBIENT,
    MISC
}
