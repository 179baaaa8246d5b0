/*
 * Defines the two custom payloads of the skill balance handshake: a server-to-client snapshot
 * carrying a session id, a revision and the full balance, and a client-to-server acknowledgement
 * that echoes the session and revision. Both codecs write a shared version number first and refuse
 * any other value. Both records validate their fields in the compact constructor, so malformed
 * input fails while decoding.
 */
package net.garnotec.minecraft.skillsync;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class BalanceProtocol {
    /**
     * Written first by both codecs, so a peer decoding a different value throws instead of
     * misreading the fields that follow.
     */
    public static final int VERSION = 1;

    private BalanceProtocol() {}

    public record Snapshot(UUID session, long revision, Balance balance) implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(Identifier.parse("garnotec_skills:balance_v1"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> CODEC = StreamCodec.of((buffer, packet) -> {
            buffer.writeVarInt(VERSION);
            buffer.writeUUID(packet.session);
            buffer.writeVarLong(packet.revision);
            buffer.writeDouble(packet.balance.combat());
            buffer.writeDouble(packet.balance.recovery());
            buffer.writeDouble(packet.balance.mining());
            buffer.writeDouble(packet.balance.xpRate());
            buffer.writeVarInt(packet.balance.luckStep());
        }, buffer -> {
            if (buffer.readVarInt() != VERSION) throw new IllegalArgumentException("Unsupported skill balance protocol");
            // Java evaluates constructor arguments left to right, so these reads follow the write
            // order above; reordering one side means changing the other to match.
            return new Snapshot(buffer.readUUID(), buffer.readVarLong(), new Balance(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readVarInt()));
        });

        public Snapshot {
            // This also runs on decode, so a negative revision or null field from the wire throws
            // here, after Balance has already checked its own ranges.
            if (session == null || balance == null || revision < 0) throw new IllegalArgumentException("Invalid snapshot");
        }

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record Ack(UUID session, long revision) implements CustomPacketPayload {
        public static final Type<Ack> TYPE = new Type<>(Identifier.parse("garnotec_skills:ack_v1"));
        public static final StreamCodec<FriendlyByteBuf, Ack> CODEC = StreamCodec.of((buffer, packet) -> {
            buffer.writeVarInt(VERSION);
            buffer.writeUUID(packet.session);
            buffer.writeVarLong(packet.revision);
        }, buffer -> {
            if (buffer.readVarInt() != VERSION) throw new IllegalArgumentException("Unsupported skill balance protocol");
            return new Ack(buffer.readUUID(), buffer.readVarLong());
        });

        public Ack {
            if (session == null || revision < 0) throw new IllegalArgumentException("Invalid acknowledgement");
        }

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
