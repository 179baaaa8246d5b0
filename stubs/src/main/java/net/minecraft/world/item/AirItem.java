// Stand-in for Minecraft's AirItem (host program, not rebuilt): the item of air and of blocks without one.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class AirItem extends Item {
    public AirItem(Block block, Properties properties) {
        super(properties);
    }
}
