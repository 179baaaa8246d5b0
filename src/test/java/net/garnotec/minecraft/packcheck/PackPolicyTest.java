/*
 * Exercises pack policy parsing, report validation, the per-connection verification session and
 * the Bedrock exemption rule. Each policy is JSON written into a JUnit temporary directory. Every
 * test reads a policy through read, then drives PackPolicy, VerificationSession or
 * BedrockExemption directly with hand-built PackProtocol reports. The static policy builder is
 * shared with the server test, which writes the same text into the live config file.
 */
package net.garnotec.minecraft.packcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackPolicyTest {
    /**
     * Sixty-four lowercase hex digits, the shape of an approved SHA-256; tests also use it as the
     * reported hash, so a proof carrying it matches the policy.
     */
    private static final String HASH = "b".repeat(64);
    @TempDir Path dir;

    /** A policy file: fixed pack values, the given mode and required "garnotec" hash, then any extra keys. */
    static String policy(String mode, String hash, String extra) {
        // formatted fills the mode, the minecraft hash and the extra text in that order. Extra
        // lands right after the requiredMods object, so it must begin with a comma when it adds
        // keys.
        return """
            {"schemaVersion": 1, "mode": "%s", "packId": "garnotec-java", "recommendedVersion": "1.0.0", "acceptedVersions": ["1.0.0"],
             "minecraft": "26.2", "fabricLoaders": ["0.17.3"], "joinUrl": "", "timeoutSeconds": 30,
             "requiredMods": {"minecraft": {"version": "26.2", "sha256": ["%s"]}}%s}""".formatted(mode, hash, extra);
    }

    private PackPolicy read(String json) throws Exception {
        // Every call overwrites the same file, so one test can read several policies in turn.
        Path file = dir.resolve("policy.json");
        Files.writeString(file, json);
        return PackPolicy.read(file);
    }

    @Test
    void readsAFileAndRefusesBadValues() throws Exception {
        // Mode matching ignores case, so "Warn" gives WARN, while an unknown word such as "loose"
        // is refused.
        assertEquals(PackPolicy.Mode.WARN, read(policy("Warn", HASH, "")).mode());
        assertThrows(IllegalArgumentException.class, () -> read(policy("loose", HASH, "")));
        // Each of these changes one value of an otherwise valid policy: a 5 second timeout (30
        // passes), a non-empty join URL, and an optional mod reusing the required id minecraft are
        // all refused.
        assertThrows(IllegalArgumentException.class, () -> read(policy("enforce", HASH, "").replace("\"timeoutSeconds\": 30", "\"timeoutSeconds\": 5")));
        assertThrows(IllegalArgumentException.class, () -> read(policy("enforce", HASH, "").replace("\"joinUrl\": \"\"", "\"joinUrl\": \"http://x\"")));
        assertThrows(IllegalArgumentException.class, () -> read(policy("enforce", HASH, ", \"optionalMods\": {\"minecraft\": {\"version\": \"1\", \"sha256\": [\"" + HASH + "\"]}}")));
        assertEquals("Duplicate acceptedVersions", assertThrows(IllegalArgumentException.class,
                () -> read(policy("enforce", HASH, "").replace("[\"1.0.0\"]", "[\"1.0.0\", \"1.0.0\"]"))).getMessage());
        // Only lowercase hex counts as a valid approved hash; the same digits in uppercase are
        // refused.
        assertEquals("Invalid approved mod hash", assertThrows(IllegalArgumentException.class, () -> read(policy("enforce", "B".repeat(64), ""))).getMessage());
        assertEquals("Unsupported policy schema", assertThrows(IllegalArgumentException.class,
                () -> read(policy("enforce", HASH, "").replace("\"schemaVersion\": 1", "\"schemaVersion\": 2"))).getMessage());
    }

    @Test
    void validatesReports() throws Exception {
        // Adds garnotec as an optional mod, so the policy asks for two ids.
        var policy = read(policy("enforce", HASH, ", \"optionalMods\": {\"garnotec\": {\"version\": \"1.0.0\", \"sha256\": [\"" + HASH + "\"]}}"));
        UUID nonce = UUID.randomUUID();
        // Optional and required ids are requested together; here garnotec comes before minecraft.
        assertEquals(List.of("garnotec", "minecraft"), policy.requestedIds());
        // An optional mod reported as "missing" with an empty hash raises no issue, so a matching
        // minecraft proof alone gives an empty issue list.
        assertEquals(List.of(), policy.validate(nonce, report(nonce, "0.17.3", new PackProtocol.Proof("minecraft", "26.2", HASH), new PackProtocol.Proof("garnotec", "missing", ""))));
        // A foreign nonce yields this single issue and nothing else, even though the report lacks
        // the required minecraft proof.
        assertEquals(List.of("Verification response belongs to another connection"), policy.validate(nonce, report(UUID.randomUUID(), "0.17.3")));
        // Issues come in a fixed order: loader first, then one per requested id, then a final line
        // for unrequested entries. garnotec is left out of this report entirely, which is an
        // issue, unlike reporting it as missing. An empty minecraft hash counts as a differing
        // file.
        assertEquals(List.of("Fabric Loader: use 0.17.3", "garnotec: missing", "minecraft: file differs from the approved pack", "Unexpected verification entries"),
                policy.validate(nonce, report(nonce, "0.16.0", new PackProtocol.Proof("minecraft", "26.2", ""), new PackProtocol.Proof("extra-mod", "1", ""))));
        // A right hash with the wrong version is reported as expected/found, and an absent
        // required mod as missing.
        assertEquals(List.of("garnotec: expected 1.0.0, found 2.0.0", "minecraft: missing"),
                policy.validate(nonce, report(nonce, "0.17.3", new PackProtocol.Proof("garnotec", "2.0.0", HASH))));
        // Only the first four issues are kept: "e" is dropped, and the text goes straight on to
        // the full-pack line.
        String message = policy.updateMessage(List.of("a", "b", "c", "d", "e"));
        assertTrue(message.startsWith("Please update your Garnotec Java pack to 1.0.0.\na\nb\nc\nd\nGet the full pack"), message);
    }

    private static PackProtocol.Report report(UUID nonce, String loader, PackProtocol.Proof... mods) {
        // Pack id, pack version and game version always match the policy, so only the nonce,
        // loader and proofs vary between reports.
        return new PackProtocol.Report(nonce, "garnotec-java", "1.0.0", "26.2", loader, List.of(mods));
    }

    @Test
    void sessionDecidesOnceAndTimesOut() throws Exception {
        var enforce = read(policy("enforce", HASH, ""));
        var session = new VerificationSession(enforce, UUID.randomUUID());
        // Times are nanoseconds: begin at 0, and the policy's timeoutSeconds of 30 puts the
        // deadline at 30_000_000_000.
        var challenge = session.begin(0);
        // A session can be begun only once.
        assertThrows(IllegalStateException.class, () -> session.begin(1));
        // At 29 s no decision exists yet.
        assertTrue(session.poll(29_000_000_000L).isEmpty());
        // At exactly 30 s the session rejects, so the deadline itself counts as timed out.
        var timeout = session.poll(30_000_000_000L).orElseThrow();
        assertEquals("REJECTED", timeout.status());
        assertTrue(!timeout.admitted() && timeout.issues().getFirst().contains("timed out"));
        // Once a decision is made, even a correct reply is ignored and returns nothing.
        assertTrue(session.reply(report(challenge.nonce(), "0.17.3", new PackProtocol.Proof("minecraft", "26.2", HASH)), 1).isEmpty());

        var good = new VerificationSession(enforce, UUID.randomUUID());
        var nonce = good.begin(0).nonce();
        var verified = good.reply(report(nonce, "0.17.3", new PackProtocol.Proof("minecraft", "26.2", HASH)), 1).orElseThrow();
        assertEquals("VERIFIED", verified.status());
        assertTrue(verified.admitted());

        var warn = new VerificationSession(read(policy("warn", HASH, "")), UUID.randomUUID());
        var warnNonce = warn.begin(0).nonce();
        // This report has no minecraft proof, which would fail in enforce mode, yet warn mode
        // still admits the player with WARNING.
        var warning = warn.reply(report(warnNonce, "0.17.3"), 1).orElseThrow();
        assertEquals("WARNING", warning.status());
        assertTrue(warning.admitted());
    }

    @Test
    void bedrockExemptionRules() {
        UUID bedrock = new UUID(0, 0x0009_0000_0000_0001L);
        // With this UUID, a match needs both of the last two flags set; dropping either one fails.
        assertTrue(BedrockExemption.matches(bedrock, false, true, true));
        assertTrue(!BedrockExemption.matches(bedrock, false, false, true));
        assertTrue(!BedrockExemption.matches(bedrock, false, true, false));
        // With a null UUID, the second argument alone decides, and the last two flags are not
        // enough on their own.
        assertTrue(BedrockExemption.matches(null, true, false, false));
        assertTrue(!BedrockExemption.matches(null, false, true, true));
    }
}
