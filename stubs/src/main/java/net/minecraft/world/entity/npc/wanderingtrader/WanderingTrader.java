// Stand-in for Minecraft's WanderingTrader (host program, not rebuilt): a merchant that wanders for a while and then
// leaves.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class WanderingTrader extends AbstractVillager {
    private int despawnDelay;
    private BlockPos wanderTarget;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    public int getDespawnDelay() { return despawnDelay; }
    public void setDespawnDelay(int delay) { despawnDelay = delay; }
    public BlockPos getWanderTarget() { return wanderTarget; }
    public void setWanderTarget(BlockPos target) { wanderTarget = target; }

    /**
     * Builds no offers, so the trade list stays empty, unlike Minecraft, where a wandering trader
     * gets random trades.
     */
    @Override
    protected void updateTrades(ServerLevel level) {}

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && despawnDelay > 0 && --despawnDelay == 0) discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The wander target is not saved, unlike Minecraft.
        output.putInt("DespawnDelay", despawnDelay);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        despawnDelay = input.getIntOr("DespawnDelay", 0);
    }
}
