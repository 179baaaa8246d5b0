// Stand-in for Minecraft's ConsumeItemTrigger (host program, not rebuilt): an advancement trigger; see SimpleCriterionTrigger.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ConsumeItemTrigger extends SimpleCriterionTrigger<Object> {
    /**
     * Records the player; ignores the stack.
     */
    public void trigger(ServerPlayer player, ItemStack stack) { super.trigger(player); }
}
