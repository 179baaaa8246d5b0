// Stand-in for Minecraft's EntityDataSerializer (host program, not rebuilt): names the type of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> of() {
        return new EntityDataSerializer<>() {};
    }
}
