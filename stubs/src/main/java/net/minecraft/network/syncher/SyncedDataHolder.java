// Stand-in for Minecraft's SyncedDataHolder (host program, not rebuilt): told when a synced value changes.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
}
