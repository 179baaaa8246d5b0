// Stand-in for Minecraft's ItemUsedOnLocationTrigger (host program, not rebuilt): an advancement trigger; see SimpleCriterionTrigger.
package net.minecraft.advancements.triggers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger extends SimpleCriterionTrigger<Object> {
    /**
     * Records the player; ignores position and stack.
     */
    public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) { super.trigger(player); }
}
