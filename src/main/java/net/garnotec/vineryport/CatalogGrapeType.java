/*
 * Maps each grape variety to the registry paths of its grape, seed and juice items. Two reverse
 * lookups go from a vinery-namespace item back to its variety, returning NONE for anything else.
 */
package net.garnotec.vineryport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;

public enum CatalogGrapeType implements StringRepresentable {
    /**
     * NONE has null paths, so path.equals never matches it in the reverse lookups. Those lookups
     * return NONE only through their fallback.
     */
    NONE("none", null, null, null),
    RED("red", "red_grape", "red_grape_seeds", "red_grapejuice"),
    WHITE("white", "white_grape", "white_grape_seeds", "white_grapejuice"),
    TAIGA_RED("taiga_red", "taiga_grapes_red", "taiga_grape_seeds_red", "red_taiga_grapejuice"),
    TAIGA_WHITE("taiga_white", "taiga_grapes_white", "taiga_grape_seeds_white", "white_taiga_grapejuice"),
    SAVANNA_RED("savanna_red", "savanna_grapes_red", "savanna_grape_seeds_red", "red_savanna_grapejuice"),
    SAVANNA_WHITE("savanna_white", "savanna_grapes_white", "savanna_grape_seeds_white", "white_savanna_grapejuice"),
    JUNGLE_RED("jungle_red", "jungle_grapes_red", "jungle_grape_seeds_red", "red_jungle_grapejuice"),
    JUNGLE_WHITE("jungle_white", "jungle_grapes_white", "jungle_grape_seeds_white", "white_jungle_grapejuice");

    private final String serializedName;
    private final String grapePath;
    private final String seedPath;
    private final String juicePath;

    CatalogGrapeType(String serializedName, String grapePath, String seedPath, String juicePath) {
        this.serializedName = serializedName;
        this.grapePath = grapePath;
        this.seedPath = seedPath;
        this.juicePath = juicePath;
    }

    public static CatalogGrapeType fromGrape(Item item) {
        String namespace = BuiltInRegistries.ITEM.getKey(item).getNamespace();
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        // Items from any other namespace return NONE without scanning the constants.
        if (!"vinery".equals(namespace)) return NONE;
        // Scans the constants in declaration order and returns the first one whose grape path
        // matches the item's path. No two constants share a grape path.
        for (CatalogGrapeType value : values()) {
            if (path.equals(value.grapePath)) return value;
        }
        return NONE;
    }

    public static CatalogGrapeType fromSeed(Item item) {
        String namespace = BuiltInRegistries.ITEM.getKey(item).getNamespace();
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        if (!"vinery".equals(namespace)) return NONE;
        // Works the same way as fromGrape, but compares against seed paths.
        for (CatalogGrapeType value : values()) {
            if (path.equals(value.seedPath)) return value;
        }
        return NONE;
    }

    /**
     * The item comes from the catalog registry by its stored path.
     */
    public Item grape() {
        return VineryRegistry.catalogItem(grapePath);
    }

    public Item seed() {
        return VineryRegistry.catalogItem(seedPath);
    }

    public Item juice() {
        return VineryRegistry.catalogItem(juicePath);
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
