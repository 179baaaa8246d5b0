/*
 * Defines the client-server exchange: the server's Challenge carries a nonce and the mod IDs to
 * prove, and the client's Report echoes the nonce with pack and platform versions and one Proof
 * per mod. Each payload starts with VERSION, and each reader rejects any other version before
 * reading further. The record constructors re-check every field, so a decoded payload is validated
 * like one built locally. token and modId are the shared field checks that PackPolicy and the
 * client also use.
 */
package net.garnotec.minecraft.packcheck;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PackProtocol {
    /**
     * The policy file and the client's release metadata must carry this same number as their
     * schemaVersion.
     */
    public static final int VERSION = 1;
    public static final int MAX_MODS = 128;

    private PackProtocol() {
    }

    /**
     * The value must be non-empty, at most maxLength long, and use only letters, digits and _ . +
     * : / -. It is returned so callers can validate inline.
     */
    static String token(String value, int maxLength) {
        if (value == null
                || value.isEmpty()
                || value.length() > maxLength
                || !value.matches("[A-Za-z0-9_.+:/-]+")) {
            throw new IllegalArgumentException("Invalid pack verification token");
        }
        return value;
    }

    /**
     * A lowercase letter followed by 1 to 63 lowercase letters, digits, '_' or '-': "a" fails,
     * "ab" passes.
     */
    static String modId(String value) {
        if (value == null || !value.matches("[a-z][a-z0-9_-]{1,63}")) {
            throw new IllegalArgumentException("Invalid mod ID");
        }
        return value;
    }

    /**
     * An empty sha256 means no hash could be produced; any other value must be 64 lowercase hex
     * digits.
     */
    public record Proof(String id, String version, String sha256) {
        public Proof {
            modId(id);
            token(version, 128);
            if (sha256 == null || (!sha256.isEmpty() && !sha256.matches("[0-9a-f]{64}"))) {
                throw new IllegalArgumentException("Invalid SHA-256");
            }
        }
    }

    public record Challenge(UUID nonce, List<String> ids) implements CustomPacketPayload {
        public static final Type<Challenge> TYPE =
                new Type<>(Identifier.parse("garnotec_pack:challenge_v1"));
        /**
         * The writer sends version, nonce, count, then each id capped at 64 characters. The reader
         * mirrors this order and bounds the count before its loop.
         */
        public static final StreamCodec<FriendlyByteBuf, Challenge> CODEC = StreamCodec.of(
                (buffer, value) -> {
                    buffer.writeVarInt(VERSION);
                    buffer.writeUUID(value.nonce);
                    buffer.writeVarInt(value.ids.size());
                    for (var id : value.ids) {
                        buffer.writeUtf(id, 64);
                    }
                },
                buffer -> {
                    if (buffer.readVarInt() != VERSION) {
                        throw new IllegalArgumentException("Unsupported pack protocol");
                    }
                    var nonce = buffer.readUUID();
                    int count = count(buffer);
                    var ids = new ArrayList<String>();
                    for (int i = 0; i < count; i++) {
                        ids.add(buffer.readUtf(64));
                    }
                    return new Challenge(nonce, ids);
                });

        /**
         * Requires 1 to MAX_MODS distinct, valid ids. The list is copied before the per-id checks.
         */
        public Challenge {
            if (nonce == null || ids == null || ids.isEmpty() || ids.size() > MAX_MODS) {
                throw new IllegalArgumentException("Invalid challenge");
            }
            ids = List.copyOf(ids);
            ids.forEach(PackProtocol::modId);
            if (new HashSet<>(ids).size() != ids.size()) {
                throw new IllegalArgumentException("Duplicate requested mod");
            }
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Report(
            UUID nonce,
            String packId,
            String packVersion,
            String minecraft,
            String loader,
            List<Proof> mods
    ) implements CustomPacketPayload {
        public static final Type<Report> TYPE =
                new Type<>(Identifier.parse("garnotec_pack:report_v1"));
        /**
         * Field order and length caps must match between writer and reader. sha256 goes out even
         * when empty.
         */
        public static final StreamCodec<FriendlyByteBuf, Report> CODEC = StreamCodec.of(
                (buffer, value) -> {
                    buffer.writeVarInt(VERSION);
                    buffer.writeUUID(value.nonce);
                    buffer.writeUtf(value.packId, 64);
                    buffer.writeUtf(value.packVersion, 128);
                    buffer.writeUtf(value.minecraft, 64);
                    buffer.writeUtf(value.loader, 64);
                    buffer.writeVarInt(value.mods.size());
                    for (var mod : value.mods) {
                        buffer.writeUtf(mod.id, 64);
                        buffer.writeUtf(mod.version, 128);
                        buffer.writeUtf(mod.sha256, 64);
                    }
                },
                buffer -> {
                    if (buffer.readVarInt() != VERSION) {
                        throw new IllegalArgumentException("Unsupported pack protocol");
                    }
                    var nonce = buffer.readUUID();
                    var packId = buffer.readUtf(64);
                    var packVersion = buffer.readUtf(128);
                    var minecraft = buffer.readUtf(64);
                    var loader = buffer.readUtf(64);
                    int count = count(buffer);
                    var mods = new ArrayList<Proof>();
                    for (int i = 0; i < count; i++) {
                        mods.add(new Proof(buffer.readUtf(64),
                                buffer.readUtf(128),
                                buffer.readUtf(64)));
                    }
                    return new Report(nonce, packId, packVersion, minecraft, loader, mods);
                });

        /**
         * Unlike a Challenge, a Report may list zero mods, but no id may appear twice.
         */
        public Report {
            if (nonce == null || mods == null || mods.size() > MAX_MODS) {
                throw new IllegalArgumentException("Invalid report");
            }
            token(packId, 64);
            token(packVersion, 128);
            token(minecraft, 64);
            token(loader, 64);
            mods = List.copyOf(mods);
            if (mods.stream().map(Proof::id).distinct().count() != mods.size()) {
                throw new IllegalArgumentException("Duplicate reported mod");
            }
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Rejects a negative or over-MAX_MODS count before any element is read.
     */
    private static int count(FriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        if (count < 0 || count > MAX_MODS) {
            throw new IllegalArgumentException("Too many mods");
        }
        return count;
    }
}
