/*
 * Tracks which variant an entity shows, keeping at most one stored choice per condition kind, and
 * publishes the result to the owner. On the server, loaded rolls a DATE choice once and refresh
 * rescans CONFIG or NAMETAG conditions. publish then sets the owner's variant id from the first
 * kind in enum order whose choice is still defined, or from the fallback. save and load round-trip
 * the choices, entries of unknown kind and the fallback. Data with a schema above 1 is stored and
 * written back but never interpreted.
 */
package net.garnotec.fossilsport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class PrehistoricVariants {
    private final NativePrehistoricEntity owner;
    private final EnumMap<FossilsVariantData.Kind, CompoundTag> choices = new EnumMap<>(FossilsVariantData.Kind.class);
    private final List<CompoundTag> unknown = new ArrayList<>();
    private boolean initialized;
    /**
     * Any schema above 1 turns off all server-side selection and publishing in this class.
     */
    private int schema = 1;
    private String fallback = "";

    public PrehistoricVariants(NativePrehistoricEntity owner) {
        this.owner = owner;
    }

    private Map<String, FossilsVariantData.Variant> definitions() {
        return FossilsVariantData.get(owner.level(), owner.profile().id);
    }

    public void loaded() {
        // initialized is saved, so the date roll happens once per entity rather than on every
        // load. Because load defaults the flag to true when it is missing, such data skips the
        // roll.
        if (owner.level().isClientSide() || schema > 1) return;
        if (!initialized) {
            initialized = true;
            boolean chosen = false;
            for (FossilsVariantData.Variant variant : definitions().values()) {
                for (FossilsVariantData.Condition condition : variant.conditions()) {
                    if (condition.kind() == FossilsVariantData.Kind.DATE && condition.onDate(LocalDate.now(), owner.getRandom())) {
                        choices.put(condition.kind(), condition.save(variant.id()));
                        chosen = true;
                        break;
                    }
                }
                if (chosen) break;
            }
        }
        refreshDynamic();
    }

    public void refreshDynamic() {
        refresh(FossilsVariantData.Kind.CONFIG);
        refresh(FossilsVariantData.Kind.NAMETAG);
    }

    public void refreshName() {
        refresh(FossilsVariantData.Kind.NAMETAG);
    }

    private void refresh(FossilsVariantData.Kind kind) {
        if (owner.level().isClientSide() || schema > 1) return;
        Map<String, FossilsVariantData.Variant> definitions = definitions();
        CompoundTag next = null;
        for (FossilsVariantData.Variant variant : definitions.values()) {
            for (FossilsVariantData.Condition condition : variant.conditions()) {
                if (condition.kind() != kind) continue;
                // A CONFIG condition matches when config(key) returns true. A NAMETAG condition
                // matches when its key equals the entity's name with formatting codes stripped.
                boolean matches = kind == FossilsVariantData.Kind.CONFIG
                    ? FossilsVariantData.config(condition.key())
                    : condition.key().equals(ChatFormatting.stripFormatting(owner.getName().getString()));
                if (matches) {
                    next = condition.save(variant.id());
                    break;
                }
            }
            if (next != null) break;
        }
        CompoundTag old = choices.get(kind);
        // A match replaces the kind's choice. With no match, the old choice is removed only if its
        // variant is still defined, so choices naming undefined variants stay stored.
        if (next != null) choices.put(kind, next);
        else if (old != null && definitions.containsKey(old.getStringOr("VariantId", ""))) choices.remove(kind);
        publish();
    }

    private void publish() {
        for (FossilsVariantData.Kind kind : FossilsVariantData.Kind.values()) {
            CompoundTag choice = choices.get(kind);
            if (choice != null && definitions().containsKey(choice.getStringOr("VariantId", ""))) {
                owner.setVariantId(choice.getStringOr("VariantId", ""));
                return;
            }
        }
        owner.setVariantId(fallback);
    }

    public void save(ValueOutput output) {
        output.putInt("FossilsVariantSchema", schema);
        output.putBoolean("FossilsVariantInitialized", initialized);
        // The fallback is written under the same VariantId key that each list entry uses for its
        // own id.
        output.putString("VariantId", fallback);
        ValueOutput.TypedOutputList<CompoundTag> list = output.list("Variants", CompoundTag.CODEC);
        choices.values().forEach(tag -> list.add(tag.copy()));
        unknown.forEach(tag -> list.add(tag.copy()));
    }

    public void load(ValueInput input) {
        choices.clear();
        unknown.clear();
        schema = input.getIntOr("FossilsVariantSchema", 1);
        // A missing flag counts as initialized, so the date roll is skipped.
        initialized = input.getBooleanOr("FossilsVariantInitialized", true);
        fallback = input.getStringOr("VariantId", "");
        owner.setVariantId(fallback);
        for (CompoundTag entry : input.listOrEmpty("Variants", CompoundTag.CODEC)) {
            if (schema > 1) {
                unknown.add(entry.copy());
                continue;
            }
            try {
                FossilsVariantData.Kind kind = FossilsVariantData.Kind.valueOf(
                    entry.getStringOr("VariantConditionId", "").toUpperCase(Locale.ROOT));
                String id = entry.getStringOr("VariantId", fallback);
                CompoundTag retained = entry.copy();
                retained.putString("VariantId", id);
                choices.put(kind, retained);
                // When a stored choice holds the same defined id as the fallback, the fallback is
                // cleared. If that choice is later removed, publish then sets an empty id.
                if (id.equals(fallback) && definitions().containsKey(id)) fallback = "";
            } catch (IllegalArgumentException error) {
                unknown.add(entry.copy());
            }
        }
        if (schema > 1) return;
        // The first NBT condition whose key is a true boolean in the loaded data sets the NBT
        // choice and ends the scan.
        for (FossilsVariantData.Variant variant : definitions().values()) {
            for (FossilsVariantData.Condition condition : variant.conditions()) {
                if (condition.kind() == FossilsVariantData.Kind.NBT && input.getBooleanOr(condition.key(), false)) {
                    choices.put(condition.kind(), condition.save(variant.id()));
                    publish();
                    return;
                }
            }
        }
        publish();
    }
}
