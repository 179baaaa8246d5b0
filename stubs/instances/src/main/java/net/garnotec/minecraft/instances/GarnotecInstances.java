// Stand-in for the garnotec_instances mod's entry point (outside mod, not served): one in-memory service while a
// server runs.
package net.garnotec.minecraft.instances;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.garnotec.minecraft.instances.runtime.InstanceService;

public final class GarnotecInstances implements ModInitializer {
    private static InstanceService service;

    /** The live service, or null when no server runs. */
    public static InstanceService tryService() {
        return service;
    }

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> service = new InstanceService());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> service = null);
    }
}
