// Stand-in for Fabric API's FabricServerConfigurationPacketListenerImpl (host program, not rebuilt): the task queue
// the server's configuration listener offers to mods.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.server.network.ConfigurationTask;

public interface FabricServerConfigurationPacketListenerImpl {
    void addTask(ConfigurationTask task);

    void completeTask(ConfigurationTask.Type type);
}
