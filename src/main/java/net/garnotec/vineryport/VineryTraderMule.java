/*
 * Llama subclass used as the winemaker's pack mule, with one extra rule in aiStep. On the server
 * it records when a wandering trader holds its leash, and it removes itself on the first later
 * tick when that is no longer true.
 */
package net.garnotec.vineryport;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.level.Level;

/**
 * Pack mule that walks with the wandering winemaker on a leash. Once it has followed a wandering
 * trader, it leaves when that leash is gone, as the trader's own animals do.
 */
public final class VineryTraderMule extends Llama {
    /**
     * Stays true once set; a mule never leashed to a trader is never removed by this rule.
     */
    private boolean followedTrader;

    public VineryTraderMule(EntityType<? extends VineryTraderMule> type, Level level) {
        super(type, level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Leash state is checked only on the server.
        if (level().isClientSide()) return;
        if (getLeashHolder() instanceof WanderingTrader) {
            followedTrader = true;
        } else if (followedTrader) {
            // Removes the mule outright; the game handles this as a discard, not a death.
            discard();
        }
    }
}
