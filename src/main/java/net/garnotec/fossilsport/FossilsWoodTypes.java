/*
 * Creates and registers, once per wood name, a BlockSetType and a WoodType both named "fossil:"
 * plus that name. Every later call for the same name returns the same Info.
 */
package net.garnotec.fossilsport;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;

/**
 * The wood type and block set of each prehistoric wood family, which give its doors, trapdoors,
 * buttons, plates and gates their sounds and rules; registered once, on first use.
 */
public final class FossilsWoodTypes {
    public record Info(WoodType wood, BlockSetType set, MapColor color) {}

    /**
     * Insertion order keeps families in the order they were first requested.
     */
    private static final Map<String, Info> TYPES = new LinkedHashMap<>();

    /** The family's info, registered as "fossil:<wood>" the first time it is asked for. */
    public static synchronized Info get(String wood) {
        // computeIfAbsent inside a synchronized method means two callers never register the same
        // name twice. Every family gets MapColor.WOOD, whatever the wood.
        return TYPES.computeIfAbsent(wood, name -> {
            BlockSetType set = BlockSetType.register(new BlockSetType("fossil:" + name));
            return new Info(WoodType.register(new WoodType("fossil:" + name, set)), set, MapColor.WOOD);
        });
    }

    private FossilsWoodTypes() {}
}
