// Stand-in for Fabric API's KeyMappingHelper (host program, not rebuilt): the key mappings mods register, kept in
// order.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        if (REGISTERED.stream().anyMatch(existing -> existing.getName().equals(mapping.getName()))) {
            throw new IllegalArgumentException("Attempted to register two key mappings with equal name: " + mapping.getName());
        }
        REGISTERED.add(mapping);
        return mapping;
    }

    /** The registered key mappings, oldest first. */
    public static List<KeyMapping> registered() { return List.copyOf(REGISTERED); }
}
