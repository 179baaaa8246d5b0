/*
 * Two static helpers for the culture vat. apply carries out a failed run on the server: it spawns
 * a failuresaurus whose variant follows the failed sample, and only once the creature is in the
 * world does it consume the sample and break the vat. embryo picks the picture the vat shows for
 * whatever sits in its input. Both map items to species through FossilsRegistry, and the variant
 * choice also reads the species' PrehistoricProfile data for the level.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;

/**
 * What a failed culture vat run does, and which embryo the vat shows for its input.
 */
public final class FossilsVatFailure {
    /**
     * The failed sample is used up and a failuresaurus crawls out of the shattered vat, which drops
     * as an item together with its remaining contents. Shattering the vat is what ends the pending
     * failure. Returns false, leaving everything as it was, when the creature cannot be spawned;
     * the vat then tries again on its next tick.
     */
    public static boolean apply(ServerLevel level, FossilsMachineBlockEntity machine) {
        BlockPos pos = machine.getBlockPos();
        NativeFailuresaurus failure = FossilsMachineContent.FAILURESAURUS.create(level, EntitySpawnReason.MOB_SUMMONED);
        // Nothing has changed yet, so returning false here leaves the vat untouched for the retry.
        if (failure == null) return false;
        // The variant is read from the sample before the sample is removed further down.
        failure.setVariant(variant(level, machine.failedSample()).name());
        // Centred on the vat's block, at a random yaw. For example, a vat at (10, 64, -3) puts the
        // creature at (10.5, 64, -2.5).
        failure.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, level.getRandom().nextFloat() * 360.0F, 0.0F);
        failure.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.MOB_SUMMONED, null);
        // Only after the entity is really added are the sample and the vat touched, so a failed
        // add costs nothing.
        if (!level.addFreshEntity(failure)) return false;
        // One item is taken from slot 0.
        machine.removeItem(0, 1);
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.ITEM_SLIME, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                20, 0.3D, 0.3D, 0.3D, 0.05D);
        // Destroyed last, after the sample has been taken; true asks for the block's drops.
        level.destroyBlock(pos, true);
        return true;
    }

    /**
     * The embryo shown for a vat input: plant seeds grow a plant or, for saplings, a tree; species
     * DNA grows an insect, a limbless swimmer or a generic embryo by the species' kind of body;
     * any other item a generic one. An empty slot shows nothing.
     */
    public static CultureVatBlock.Embryo embryo(ItemStack stack) {
        if (stack.isEmpty()) return CultureVatBlock.Embryo.NONE;
        for (FossilPlant plant : FossilPlant.values()) {
            // Seeds are checked before DNA, so a seed item never reaches the species lookup.
            if (stack.is(FossilsRegistry.plantSeed(plant))) {
                // A plant whose itemId starts with fossil_sapling_ gives TREE; any other plant
                // gives PLANT.
                return plant.itemId().startsWith("fossil_sapling_") ? CultureVatBlock.Embryo.TREE : CultureVatBlock.Embryo.PLANT;
            }
        }
        FossilSpecies species = FossilsRegistry.speciesForDna(stack);
        // Neither a seed nor DNA of a known species.
        if (species == null) return CultureVatBlock.Embryo.GENERIC;
        // The body kind is judged from the vanilla entity type the species stands in for.
        // Silverfish and bee proxies count as insects, and an axolotl proxy as limbless.
        if (species.proxyType() == EntityTypes.SILVERFISH || species.proxyType() == EntityTypes.BEE) {
            return CultureVatBlock.Embryo.INSECT;
        }
        return species.proxyType() == EntityTypes.AXOLOTL ? CultureVatBlock.Embryo.LIMBLESS : CultureVatBlock.Embryo.GENERIC;
    }

    /** Fliers fail as the flying variant, the long-necked giants as the sauropod, all else as the dodo. */
    private static NativeFailuresaurus.Variant variant(ServerLevel level, ItemStack sample) {
        FossilSpecies species = FossilsRegistry.speciesForDna(sample);
        if (species == null) return NativeFailuresaurus.Variant.DODO;
        PrehistoricProfile profile = PrehistoricProfile.find(species.id());
        if (profile == null) return NativeFailuresaurus.Variant.DODO;
        // These two profiles are matched by identity, before any movement data is read.
        if (profile == PrehistoricProfile.BRACHIOSAURUS || profile == PrehistoricProfile.DIPLODOCUS) {
            return NativeFailuresaurus.Variant.SAUROPOD;
        }
        // Only FLIGHT movement gives FLYING; every other movement falls back to DODO.
        return profile.data(level).moving == PrehistoricProfile.Moving.FLIGHT
                ? NativeFailuresaurus.Variant.FLYING : NativeFailuresaurus.Variant.DODO;
    }

    private FossilsVatFailure() {}
}
