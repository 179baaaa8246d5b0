// Stand-in for Minecraft's HoneycombItem (host program, not rebuilt): honeycomb, which waxes blocks.
package net.minecraft.world.item;

/**
 * Has no useOn, so it waxes nothing, unlike Minecraft's honeycomb.
 */
public class HoneycombItem extends Item {
    public HoneycombItem(Properties properties) {
        super(properties);
    }
}
