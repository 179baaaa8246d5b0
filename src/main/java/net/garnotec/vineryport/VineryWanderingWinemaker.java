/*
 * A wandering trader whose stock comes from VineryNpcs.wanderingOffers(): each updateTrades call
 * adds up to eight distinct, randomly chosen copies of those offers.
 */
package net.garnotec.vineryport;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public final class VineryWanderingWinemaker extends WanderingTrader {
    public VineryWanderingWinemaker(EntityType<? extends VineryWanderingWinemaker> type, Level level) {
        super(type, level);
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        // offers can still be null before the first update; addAll appends, so a later call adds
        // to any existing offers rather than replacing them.
        if (offers == null) offers = new MerchantOffers();
        List<MerchantOffer> selected = VineryVillagers.selectOffers(VineryNpcs.wanderingOffers(), getRandom(), 8);
        offers.addAll(selected);
    }
}
