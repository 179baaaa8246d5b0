/*
 * Holds a validated embryo identifier and, when used on an Animal, passes it to
 * FossilsPregnancy.implant. Any other living target gets a feedback message instead.
 */
package net.garnotec.fossilsport;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MammalEmbryoItem extends Item {
    private final String embryo;

    public MammalEmbryoItem(String embryo, Properties properties) {
        // The contract key is "syringe_" plus the identifier's path, e.g. "ns:name" gives
        // "syringe_name"; validity can only be checked after super runs.
        super(FossilsItemContracts.apply("syringe_" + Identifier.parse(embryo).getPath(), properties));
        if (!FossilsEmbryos.validIdentity(embryo)) throw new IllegalArgumentException("Invalid embryo item " + embryo);
        this.embryo = embryo;
    }

    public String embryo() { return embryo; }

    @Override public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only Animal targets reach implant, which decides whether this host is eligible.
        return target instanceof Animal host ? FossilsPregnancy.implant(host, player, hand, embryo)
                : FossilsDinopedia.feedback(player, "Choose an eligible adult mammal host.");
    }
}
