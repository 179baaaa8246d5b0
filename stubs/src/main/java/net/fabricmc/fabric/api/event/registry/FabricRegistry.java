// Stand-in for Fabric API's registry extension (host program, not rebuilt): only what this project calls.
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.resources.Identifier;

public interface FabricRegistry {
    /** An old id that resolves to the entry under the current id. */
    void addAlias(Identifier old, Identifier current);
}
