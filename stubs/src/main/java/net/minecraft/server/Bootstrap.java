// Stand-in for Minecraft's Bootstrap (host program, not rebuilt): registers the vanilla content before any mod runs.
package net.minecraft.server;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /**
     * The game's bootstrap also freezes the built-in registries; this one freezes none itself.
     */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Reading one field of each class runs its registrations.
        List.of(SoundEvents.STONE_BREAK, DataComponents.MAX_STACK_SIZE, Blocks.AIR, Items.AIR, EntityType.ITEM, GameEvent.BLOCK_ACTIVATE, CreativeModeTabs.INGREDIENTS,
                net.minecraft.world.level.levelgen.feature.TreeFeature.CODEC, net.minecraft.world.level.levelgen.feature.OreFeature.CODEC)
            .forEach(Objects::requireNonNull);
    }
}
