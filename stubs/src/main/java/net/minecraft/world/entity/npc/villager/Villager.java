// Stand-in for Minecraft's Villager (host program, not rebuilt): a villager with a profession and level; its trades
// are drawn when its offers are first asked for: the first offers of the trade set of its profession's level.
package net.minecraft.world.entity.npc.villager;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private static final Holder<VillagerProfession> NONE = Registry.registerForHolder(BuiltInRegistries.VILLAGER_PROFESSION, VillagerProfession.NONE,
            new VillagerProfession(Component.translatable("entity.minecraft.villager"), holder -> false, holder -> false, ImmutableSet.of(), ImmutableSet.of(), null, new Int2ObjectOpenHashMap<>()));
    private VillagerData villagerData = new VillagerData(NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData data) { villagerData = data; }

    @Override
    protected void updateTrades(ServerLevel level) {
        // Takes the set's first offers in their listed order, unlike Minecraft, which picks a
        // villager's trades at random.
        var key = villagerData.profession().value().getTrades(villagerData.level());
        if (key != null) level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.TRADE_SET).getOptional(key.identifier())
                .ifPresent(set -> set.offers().stream().limit(set.amount()).map(net.minecraft.world.item.trading.MerchantOffer::copy).forEach(offers::add));
    }
}
