// Stand-in for Minecraft's TradeSet (host program, not rebuilt): a data-driven set of trades a merchant draws from.
package net.minecraft.world.item.trading;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record TradeSet(List<MerchantOffer> offers, int amount) {
    /** Written {"offers": [{"wants": <stack>, "gives": <stack>}], "amount": <n>}; an offer has no use limit or xp. */
    public static final Codec<TradeSet> DIRECT_CODEC = RecordCodecBuilder.create(set -> set.group(
            RecordCodecBuilder.<MerchantOffer>create(offer -> offer.group(
                    ItemStack.CODEC.fieldOf("wants").forGetter(MerchantOffer::getCostA),
                    ItemStack.CODEC.fieldOf("gives").forGetter(MerchantOffer::getResult)
            ).apply(offer, (wants, gives) -> new MerchantOffer(new ItemCost(wants.getItem(), wants.getCount()), gives, Integer.MAX_VALUE, 0, 0F))).listOf().fieldOf("offers").forGetter(TradeSet::offers),
            Codec.INT.fieldOf("amount").forGetter(TradeSet::amount)
    ).apply(set, TradeSet::new));
}
