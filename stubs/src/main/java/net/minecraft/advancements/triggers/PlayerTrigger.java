// Stand-in for Minecraft's PlayerTrigger (host program, not rebuilt): an advancement trigger; see SimpleCriterionTrigger.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger extends SimpleCriterionTrigger<Object> {
    @Override
    public void trigger(ServerPlayer player) { super.trigger(player); }
}
