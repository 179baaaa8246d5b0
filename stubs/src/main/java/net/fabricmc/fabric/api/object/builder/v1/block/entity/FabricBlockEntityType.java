// Stand-in for Fabric API's FabricBlockEntityType (outside library, not served): Fabric's addition to block entity
// types.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.world.level.block.Block;

public interface FabricBlockEntityType {
    /** Makes the type valid for one more block. */
    void addValidBlock(Block block);
}
