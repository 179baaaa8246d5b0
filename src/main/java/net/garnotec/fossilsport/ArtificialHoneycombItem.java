/*
 * Subclasses HoneycombItem without changing anything, so all waxing behaviour comes from the
 * parent class.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.item.HoneycombItem;

/** Honeycomb made without bees: it waxes copper just as real honeycomb does. */
public final class ArtificialHoneycombItem extends HoneycombItem {
    public ArtificialHoneycombItem(Properties properties) {
        super(properties);
    }
}
