/*
 * Rewrites legacy block-entity NBT for selected ids before BlockEntity.loadStatic reads it. It
 * changes the tag's id to the block entity type the block creates and runs it through the game's
 * data fixer.
 */
package net.garnotec.vineryport.mixin;

import com.mojang.serialization.Dynamic;

import java.util.Set;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Converts legacy Vinery block-entity NBT before vanilla deserializes the holder. */
@Mixin(BlockEntity.class)
public abstract class LegacyVinerySignMixin {
    /**
     * Returns the tag unchanged unless the id is a listed sign or container id, or a machine id
     * with its legacy key present.
     */
    @ModifyVariable(method = "loadStatic", at = @At("HEAD"), argsOnly = true)
    private static CompoundTag vinery$legacySign(
            CompoundTag tag, BlockPos pos, BlockState state, CompoundTag legacy, HolderLookup.Provider registries) {
        // A missing id becomes an empty string, which matches no candidate, so the tag passes
        // through.
        String id = tag.getStringOr("id", "");
        boolean signCandidate = id.equals("vinery:mod_sign") || id.equals("vinery:mod_hanging_sign");
        boolean containerCandidate = Set.of(
                "vinery:storage",
                "vinery:cabinet",
                "vinery:storage_pot",
                "vinery:dark_cherry_barrel"
        ).contains(id);
        boolean machineCandidate = (id.equals("vinery:apple_press") && tag.contains("apple_press.progress1"))
                || (id.equals("vinery:fermentation_barrel") && tag.contains("FluidLevel"));
        if (!signCandidate && !containerCandidate && !machineCandidate) {
            return tag;
        }

        // Conversion proceeds only for blocks in the vinery namespace that can create a block
        // entity.
        if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("vinery")
                || !(state.getBlock() instanceof EntityBlock entityBlock)) {
            return tag;
        }

        // The new entity is built only to learn its registered type id.
        BlockEntity destination = entityBlock.newBlockEntity(pos, state);
        if (destination == null) {
            return tag;
        }

        String nativeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(destination.getType()).toString();
        CompoundTag converted = tag.copy();
        // Sign data is fixed under its own native id, while container and machine data is fixed as
        // a chest, from source version 3955 up to the running game's data version.
        converted.putString("id", signCandidate ? nativeId : "minecraft:chest");
        converted = (CompoundTag) DataFixers.getDataFixer().update(
                References.BLOCK_ENTITY,
                new Dynamic<>(NbtOps.INSTANCE, converted),
                3955,
                SharedConstants.getCurrentVersion().dataVersion().version()
        ).getValue();
        // The native id is set again after fixing, because the container and machine cases were
        // fixed under the chest id.
        converted.putString("id", nativeId);
        return converted;
    }
}
