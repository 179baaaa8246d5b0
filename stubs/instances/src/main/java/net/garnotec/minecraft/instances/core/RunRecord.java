// Stand-in for the garnotec_instances mod's RunRecord (outside mod, not served): an instance run and its world.
package net.garnotec.minecraft.instances.core;

public class RunRecord {
    public final String id;
    public final String worldId;

    public RunRecord(String id, String worldId) {
        this.id = id;
        this.worldId = worldId;
    }
}
