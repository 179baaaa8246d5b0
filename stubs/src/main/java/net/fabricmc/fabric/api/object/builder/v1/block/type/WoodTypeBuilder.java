// Stand-in for Fabric API's WoodTypeBuilder (outside library, not served): registers a new kind of wood.
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class WoodTypeBuilder {
    private WoodTypeBuilder() {}

    /**
     * Ignores the given type, whose settings Fabric API copies.
     */
    public static WoodTypeBuilder copyOf(WoodType type) { return new WoodTypeBuilder(); }

    public WoodType register(Identifier id, BlockSetType setType) {
        return WoodType.register(new WoodType(id.toString(), setType));
    }
}
