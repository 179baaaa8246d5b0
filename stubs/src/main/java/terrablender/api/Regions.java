// Stand-in for TerraBlender's Regions (outside mod, not rebuilt): keeps the regions mods register, in order.
package terrablender.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Regions {
    private static final List<Region> REGIONS = new CopyOnWriteArrayList<>();

    private Regions() {}

    public static void register(Region region) {
        if (REGIONS.stream().anyMatch(known -> known.getName().equals(region.getName()))) throw new IllegalArgumentException("Duplicate region: " + region.getName());
        REGIONS.add(region);
    }

    public static List<Region> get(RegionType type) {
        return REGIONS.stream().filter(region -> region.getType() == type).toList();
    }
}
