/*
 * Registers the whip as a single-stack item and adds it to the tools and utilities creative tab.
 * The item class adds no behaviour beyond its parent.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

/**
 * The whip tames wild creatures and lets an owner mount a rideable one; held by the rider it steers
 * a flying mount. The creatures recognise it by its id when it is used on them.
 */
public final class WhipItem extends Item {
    public WhipItem(Properties properties) {
        super(properties);
    }

    public static void initialize() {
        Item whip = FossilsRegistry.registerItem("whip", new Item.Properties().stacksTo(1), WhipItem::new);
        // The listener captures the instance just registered, so the tab shows the same item the
        // registry holds.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(entries -> entries.accept(whip));
    }
}
