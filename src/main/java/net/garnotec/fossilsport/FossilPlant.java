/*
 * Fixed table of 25 plants, each pairing an item id string with a vanilla block, in a declaration
 * order that byIndex relies on. byIndex maps any int, negative or too large, onto a constant by
 * wrapping around that order.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public enum FossilPlant {
    BENNETTITALES("fossil_seed_bennettitales", Blocks.FERN),
    CEPHALOTAXUS("fossil_seed_cephalotaxus", Blocks.OAK_SAPLING),
    CRATAEGUS("fossil_seed_crataegus", Blocks.SWEET_BERRY_BUSH),
    CYATHEA("fossil_seed_cyathea", Blocks.FERN),
    DICTYOPHYLLUM("fossil_seed_dictyophyllum", Blocks.FERN),
    DILLHOFFIA("fossil_seed_dillhoffia", Blocks.DANDELION),
    DIPTERIS("fossil_seed_dipteris", Blocks.FERN),
    DUISBERGIA("fossil_seed_duisbergia", Blocks.FERN),
    EPHEDRA("fossil_seed_ephedra", Blocks.SWEET_BERRY_BUSH),
    FERN("fossil_seed_fern", Blocks.FERN),
    FLORISSANTIA("fossil_seed_florissantia", Blocks.POPPY),
    FOOZIA("fossil_seed_foozia", Blocks.FERN),
    HORSETAIL("fossil_seed_horsetail", Blocks.SUGAR_CANE),
    LICOPODIOPHYTA("fossil_seed_licopodiophyta", Blocks.SHORT_GRASS),
    OSMUNDA("fossil_seed_osmunda", Blocks.FERN),
    SAGENOPTERIS("fossil_seed_sagenopteris", Blocks.FERN),
    SARRACENIA("fossil_seed_sarracenia", Blocks.FERN),
    VACCINIUM("fossil_seed_vaccinium", Blocks.SWEET_BERRY_BUSH),
    WELWITSCHIA("fossil_seed_welwitschia", Blocks.DEAD_BUSH),
    ZAMITES("fossil_seed_zamites", Blocks.OAK_SAPLING),
    CALAMITES("fossil_sapling_calamites", Blocks.OAK_SAPLING),
    CORDAITES("fossil_sapling_cordaites", Blocks.SPRUCE_SAPLING),
    PALM("fossil_sapling_palm", Blocks.JUNGLE_SAPLING),
    SIGILLARIA("fossil_sapling_sigillaria", Blocks.DARK_OAK_SAPLING),
    TEMPSKYA("fossil_sapling_tempskya", Blocks.ACACIA_SAPLING);

    /**
     * Cached once, since values() returns a fresh array copy on each call.
     */
    private static final FossilPlant[] VALUES = values();

    private final String itemId;
    /**
     * Several plants share the same block, such as FERN for ten of them.
     */
    private final Block proxyBlock;

    FossilPlant(String itemId, Block proxyBlock) {
        this.itemId = itemId;
        this.proxyBlock = proxyBlock;
    }

    public String itemId() {
        return this.itemId;
    }

    public Block proxyBlock() {
        return this.proxyBlock;
    }

    public static FossilPlant byIndex(int index) {
        // floorMod keeps the result in 0 to 24 even for negative input: 25 gives BENNETTITALES, -1
        // gives TEMPSKYA and 27 gives CRATAEGUS. Reordering or inserting constants changes which
        // plant an index picks.
        return VALUES[Math.floorMod(index, VALUES.length)];
    }
}
