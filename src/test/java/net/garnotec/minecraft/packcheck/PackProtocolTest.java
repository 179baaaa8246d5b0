/*
 * Checks the configuration-phase codecs for the challenge and report payloads, and the checks
 * their records run when built. Values are encoded into a Netty heap buffer wrapped in
 * FriendlyByteBuf and then decoded from that same buffer. Record equality then shows a lossless
 * round trip.
 */
package net.garnotec.minecraft.packcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PackProtocolTest {
    private static final String HASH = "a".repeat(64);

    @Test
    void challengeAndReportSurviveTheWire() {
        var challenge = new PackProtocol.Challenge(UUID.randomUUID(), List.of("fabric-api", "garnotec"));
        var buffer = new FriendlyByteBuf(Unpooled.buffer());
        PackProtocol.Challenge.CODEC.encode(buffer, challenge);
        // Decoding consumes the challenge's bytes, so the report written next is read back from a
        // clean position in the same buffer.
        assertEquals(challenge, PackProtocol.Challenge.CODEC.decode(buffer));

        var report = new PackProtocol.Report(UUID.randomUUID(), "garnotec-java", "1.0.0", "26.2", "0.17.3",
                List.of(new PackProtocol.Proof("garnotec", "1.0.0", HASH), new PackProtocol.Proof("other", "missing", "")));
        PackProtocol.Report.CODEC.encode(buffer, report);
        assertEquals(report, PackProtocol.Report.CODEC.decode(buffer));
    }

    @Test
    void decodingRefusesOtherVersionsAndTooManyMods() {
        // The bytes are hand-built as a varint version, a UUID nonce, a varint count and mod ids;
        // version 2 is refused.
        var wrongVersion = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(2).writeUUID(UUID.randomUUID()).writeVarInt(1).writeUtf("garnotec");
        assertThrows(IllegalArgumentException.class, () -> PackProtocol.Challenge.CODEC.decode(wrongVersion));
        // A count of 129 is refused before any id is read, and a negative count gets the same
        // message, so the bound is checked at both ends.
        var tooMany = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(1).writeUUID(UUID.randomUUID()).writeVarInt(129);
        assertEquals("Too many mods", assertThrows(IllegalArgumentException.class, () -> PackProtocol.Challenge.CODEC.decode(tooMany)).getMessage());
        var negative = new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(1).writeUUID(UUID.randomUUID()).writeVarInt(-1);
        assertEquals("Too many mods", assertThrows(IllegalArgumentException.class, () -> PackProtocol.Challenge.CODEC.decode(negative)).getMessage());
    }

    @Test
    void valuesAreCheckedWhenBuilt() {
        assertEquals("Invalid SHA-256", assertThrows(IllegalArgumentException.class, () -> new PackProtocol.Proof("garnotec", "1.0.0", "A".repeat(64))).getMessage());
        // A one-letter id and one with an uppercase letter are both refused, as is a token
        // containing a space.
        assertThrows(IllegalArgumentException.class, () -> PackProtocol.modId("a"));
        assertThrows(IllegalArgumentException.class, () -> PackProtocol.modId("Fabric"));
        assertThrows(IllegalArgumentException.class, () -> PackProtocol.token("has space", 64));
        assertEquals("Duplicate requested mod", assertThrows(IllegalArgumentException.class,
                () -> new PackProtocol.Challenge(UUID.randomUUID(), List.of("garnotec", "garnotec"))).getMessage());
        // An empty hash passes Proof's own check, so the only fault here is the repeated garnotec
        // id.
        assertEquals("Duplicate reported mod", assertThrows(IllegalArgumentException.class, () -> new PackProtocol.Report(UUID.randomUUID(), "p", "1", "26.2", "0.17.3",
                List.of(new PackProtocol.Proof("garnotec", "1", ""), new PackProtocol.Proof("garnotec", "1", "")))).getMessage());
    }
}
