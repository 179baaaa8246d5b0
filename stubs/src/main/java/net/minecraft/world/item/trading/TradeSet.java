// Stand-in for Minecraft's TradeSet (host program, not rebuilt): a data-driven set of trades a merchant draws from.
package net.minecraft.world.item.trading;

import java.util.List;

public record TradeSet(List<MerchantOffer> offers, int amount) {}
