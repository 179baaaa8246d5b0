/*
 * Keeps per-world saved data for the wandering trader: the id of the last recorded trader and a
 * flag saying whether a one-time legacy import has run. The codec stores both as optional fields,
 * so a save without them loads as no id and false. readLegacy and legacyId pull an id out of a
 * level.dat-style root tag, and migrate folds it in once. The mutators call setDirty only when
 * something changes, so the data is marked for saving only then.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class VineryTraderData extends SavedData {
    public static final Codec<VineryTraderData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.optionalFieldOf("last_trader_id").forGetter(value -> value.lastTraderId),
            Codec.BOOL.optionalFieldOf("legacy_migration_checked", false)
                    .forGetter(value -> value.legacyMigrationChecked)
    ).apply(instance, VineryTraderData::new));
    /**
     * Stored under vinery:trader_data. The no-arg constructor makes a fresh instance when none
     * exists, and the wandering-trader datafix type upgrades older data.
     */
    public static final SavedDataType<VineryTraderData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("vinery", "trader_data"), VineryTraderData::new, CODEC,
            DataFixTypes.SAVED_DATA_WANDERING_TRADER
    );
    private Optional<UUID> lastTraderId;
    private boolean legacyMigrationChecked;

    public VineryTraderData() {
        this(Optional.empty(), false);
    }

    private VineryTraderData(Optional<UUID> lastTraderId, boolean legacyMigrationChecked) {
        this.lastTraderId = lastTraderId;
        this.legacyMigrationChecked = legacyMigrationChecked;
    }

    public Optional<UUID> lastTraderId() {
        return lastTraderId;
    }

    public boolean legacyMigrationChecked() {
        return legacyMigrationChecked;
    }

    /**
     * Marks dirty only when the id differs from the stored one, so recording the same trader again
     * causes no extra save.
     */
    public void record(UUID id) {
        if (!lastTraderId.equals(Optional.of(id))) {
            lastTraderId = Optional.of(id);
            setDirty();
        }
    }

    /**
     * Runs once; after it, legacyMigrationChecked stays true and later calls return at once. A
     * stored id wins over the legacy one. The flag is set and saved even when the legacy value is
     * empty.
     */
    public void migrate(Optional<UUID> legacy) {
        if (legacyMigrationChecked) {
            return;
        }
        if (lastTraderId.isEmpty()) {
            lastTraderId = legacy;
        }
        legacyMigrationChecked = true;
        setDirty();
    }

    /**
     * A missing or non-regular file counts as no legacy id, but a read failure throws
     * IllegalStateException.
     */
    public static Optional<UUID> readLegacy(Path levelDat) {
        if (!Files.isRegularFile(levelDat)) {
            return Optional.empty();
        }
        try {
            return legacyId(NbtIo.readCompressed(levelDat, NbtAccounter.unlimitedHeap()));
        } catch (IOException error) {
            throw new IllegalStateException(
                    "Cannot read legacy Vinery trader identity from " + levelDat, error
            );
        }
    }

    /**
     * Looks inside the Data compound and prefers the migration key over WanderingTraderId. If a
     * key is present but its value does not decode as a UUID, orElseThrow throws.
     */
    public static Optional<UUID> legacyId(CompoundTag root) {
        CompoundTag data = root.getCompoundOrEmpty("Data");
        if (data.contains(VineryTraderMigration.KEY)) {
            return Optional.of(data.read(VineryTraderMigration.KEY, UUIDUtil.CODEC).orElseThrow());
        }
        if (data.contains("WanderingTraderId")) {
            return Optional.of(data.read("WanderingTraderId", UUIDUtil.CODEC).orElseThrow());
        }
        return Optional.empty();
    }
}
