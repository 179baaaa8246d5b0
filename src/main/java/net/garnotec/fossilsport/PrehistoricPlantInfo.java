/*
 * Lists the plantable prehistoric plants and registers a block and a seed item for each. register
 * walks the constants and picks the block helper from each Kind. It hands the resulting block
 * supplier to a FlowerSeedsItem under "<id>_seed", so a seed always plants the block registered in
 * the same pass.
 */
package net.garnotec.fossilsport;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The plantable prehistoric plants, one per fossil seed of FossilPlant except the fern, which has
 * its own block. Each gets a block named after it and a seed item "<name>_seed" that plants it;
 * the kind follows the size of the seed's vanilla stand-in.
 */
public enum PrehistoricPlantInfo {
    BENNETTITALES(Kind.SHORT),
    CEPHALOTAXUS(Kind.TALL),
    CRATAEGUS(Kind.SHORT),
    CYATHEA(Kind.SHORT),
    DICTYOPHYLLUM(Kind.SHORT),
    DILLHOFFIA(Kind.SHORT),
    DIPTERIS(Kind.SHORT),
    DUISBERGIA(Kind.SHORT),
    EPHEDRA(Kind.SHORT),
    FLORISSANTIA(Kind.SHORT),
    FOOZIA(Kind.SHORT),
    HORSETAIL(Kind.FOUR_TALL),
    LICOPODIOPHYTA(Kind.GROWABLE),
    OSMUNDA(Kind.SHORT),
    SAGENOPTERIS(Kind.SHORT),
    SARRACENIA(Kind.SHORT),
    VACCINIUM(Kind.SHORT),
    WELWITSCHIA(Kind.SHORT),
    ZAMITES(Kind.TALL);

    /**
     * Outlines in sixteenths of a block: LOW is 10 wide and 12 high, centred, and HIGH is 12 wide
     * and a full block high.
     */
    private static final VoxelShape LOW = Block.box(3, 0, 3, 13, 12, 13);
    private static final VoxelShape HIGH = Block.box(2, 0, 2, 14, 16, 14);

    private final Kind kind;

    PrehistoricPlantInfo(Kind kind) {
        this.kind = kind;
    }

    private String id() {
        // Locale.ROOT keeps ids the same in every locale; HORSETAIL gives "horsetail".
        return name().toLowerCase(Locale.ROOT);
    }

    /** Registers every plant block with its seeds; FossilsPlants puts them in the natural blocks tab. */
    public static void register() {
        for (PrehistoricPlantInfo plant : values()) {
            String id = plant.id();
            Supplier<? extends VegetationBlock> block = switch (plant.kind) {
                case SHORT -> FossilsPlants.registerShortFlower(id, LOW);
                case TALL -> FossilsPlants.registerTallFlower(id, HIGH);
                case FOUR_TALL -> FossilsPlants.registerFourTallFlower(id, HIGH);
                // Bonemeal turns the young plant into its tall form, registered under "<name>_tall".
                case GROWABLE -> FossilsPlants.registerGrowableFlower(id,
                        FossilsPlants.registerTallFlower(id + "_tall", HIGH), LOW);
            };
            // For LICOPODIOPHYTA the seed gets the young block, so "licopodiophyta_seed" plants
            // it, and the "_tall" block gets no seed here.
            FossilsPlants.registerItem(id + "_seed", () -> new FlowerSeedsItem(FossilsPlants.currentItemProperties(), block));
        }
    }

    private enum Kind {
        SHORT,
        TALL,
        FOUR_TALL,
        GROWABLE
    }
}
