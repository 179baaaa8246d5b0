// Stand-in for Minecraft's ChanneledLightningTrigger (host program, not rebuilt): an advancement trigger; see SimpleCriterionTrigger.
package net.minecraft.advancements.triggers;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ChanneledLightningTrigger extends SimpleCriterionTrigger<Object> {
    /**
     * Records only the player; ignores victims.
     */
    public void trigger(ServerPlayer player, Collection<? extends Entity> victims) { super.trigger(player); }
}
