// Stand-in for Minecraft's MerchantOffers (host program, not rebuilt): a merchant's list of trades.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {}

    /**
     * The copy shares the same MerchantOffer objects; Minecraft's copy copies each offer.
     */
    public MerchantOffers copy() {
        MerchantOffers copy = new MerchantOffers();
        copy.addAll(this);
        return copy;
    }
}
