// Stand-in for Minecraft's BowItem (host program, not rebuilt): the draw strength of a bow.
package net.minecraft.world.item;

/**
 * Has no use or release method, so it is never drawn and never shoots, unlike Minecraft's bow.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** The pull after the ticks drawn, eased, up to full at twenty. */
    public static float getPowerForTime(int ticks) {
        float pull = ticks / 20.0F;
        pull = (pull * pull + pull * 2.0F) / 3.0F;
        return Math.min(pull, 1.0F);
    }
}
