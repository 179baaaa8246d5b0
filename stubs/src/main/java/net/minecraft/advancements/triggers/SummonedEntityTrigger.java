// Stand-in for Minecraft's SummonedEntityTrigger (host program, not rebuilt): an advancement trigger; see SimpleCriterionTrigger.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class SummonedEntityTrigger extends SimpleCriterionTrigger<Object> {
    /**
     * Records the player; ignores the entity.
     */
    public void trigger(ServerPlayer player, Entity entity) { super.trigger(player); }
}
