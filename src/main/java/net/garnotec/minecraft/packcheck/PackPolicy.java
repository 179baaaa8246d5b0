/*
 * Holds the server's rules for an accepted client pack and checks one client Report against them.
 * read parses a JSON policy file into the record, whose compact constructor validates every field
 * and copies its collections into immutable ones. validate compares a Report with the policy and
 * returns readable problems, with an empty list meaning the client passes. updateMessage turns
 * those problems into text for the player. Required mods must report a matching version and an
 * approved hash, while optional mods may instead be reported as missing.
 */
package net.garnotec.minecraft.packcheck;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public record PackPolicy(
        Mode mode,
        String packId,
        String recommendedVersion,
        Set<String> acceptedVersions,
        String minecraft,
        Set<String> loaders,
        String joinUrl,
        int timeoutSeconds,
        Map<String, RequiredMod> required,
        Map<String, RequiredMod> optional
) {
    /**
     * Builds a policy with no optional mods by passing an empty map to the canonical constructor,
     * so all of its checks still apply.
     */
    public PackPolicy(
            Mode mode,
            String packId,
            String recommendedVersion,
            Set<String> acceptedVersions,
            String minecraft,
            Set<String> loaders,
            String joinUrl,
            int timeoutSeconds,
            Map<String, RequiredMod> required) {
        this(
                mode,
                packId,
                recommendedVersion,
                acceptedVersions,
                minecraft,
                loaders,
                joinUrl,
                timeoutSeconds,
                required,
                Map.of());
    }

    public enum Mode {ENFORCE, WARN, DISABLED}

    /**
     * Expected version and approved file hashes for one mod. Allowing 1 to 8 hashes, each 64
     * lowercase hex digits, lets several builds of one version pass.
     */
    public record RequiredMod(String version, Set<String> sha256) {
        public RequiredMod {
            PackProtocol.token(version, 128);
            sha256 = Set.copyOf(sha256);
            if (sha256.isEmpty()
                    || sha256.size() > 8
                    || sha256.stream().anyMatch(hash -> !hash.matches("[0-9a-f]{64}"))) {
                throw new IllegalArgumentException("Invalid approved mod hash");
            }
        }
    }

    public PackPolicy {
        Objects.requireNonNull(mode);
        PackProtocol.token(packId, 64);
        PackProtocol.token(recommendedVersion, 128);
        PackProtocol.token(minecraft, 64);
        acceptedVersions = Set.copyOf(acceptedVersions);
        loaders = Set.copyOf(loaders);
        required = Map.copyOf(required);
        optional = Map.copyOf(optional);
        // Between 1 and 16 accepted versions, and the recommended one must be among them. For
        // example, recommended "2.1" with accepted ["2.0","2.1"] passes, but accepted ["2.0"]
        // throws. Loaders must number 1 to 8.
        if (acceptedVersions.isEmpty()
                || acceptedVersions.size() > 16
                || !acceptedVersions.contains(recommendedVersion)
                || loaders.isEmpty()
                || loaders.size() > 8) {
            throw new IllegalArgumentException("Invalid supported versions");
        }
        acceptedVersions.forEach(version -> PackProtocol.token(version, 128));
        loaders.forEach(loader -> PackProtocol.token(loader, 64));
        // At least one required mod is needed, and the two maps together are capped at MAX_MODS,
        // so requestedIds never exceeds the limit Challenge enforces. Keeping the maps disjoint
        // means each id has exactly one expected entry in validate.
        if (required.isEmpty()
                || required.size() + optional.size() > PackProtocol.MAX_MODS
                || optional.keySet().stream().anyMatch(required::containsKey)) {
            throw new IllegalArgumentException("Invalid required/optional mods");
        }
        required.keySet().forEach(PackProtocol::modId);
        optional.keySet().forEach(PackProtocol::modId);
        if (timeoutSeconds < 10 || timeoutSeconds > 180) {
            throw new IllegalArgumentException("Timeout must be 10–180 seconds");
        }
        // An empty join URL is allowed, and updateMessage then prints a fallback line instead.
        if (joinUrl == null || joinUrl.length() > 256 || !(joinUrl.isEmpty() || joinUrl.matches("https://[A-Za-z0-9./_~?=&%+-]+"))) {
            throw new IllegalArgumentException("Invalid join URL");
        }
    }

    /**
     * Files over 256 KiB are refused before reading. The schema number must equal
     * PackProtocol.VERSION, mode is matched case-insensitively ("warn" becomes WARN), and
     * optionalMods may be omitted. A missing mandatory key makes root.get return null, so the next
     * call throws.
     */
    public static PackPolicy read(Path file) throws IOException {
        if (Files.size(file) > 262144L) {
            throw new IllegalArgumentException("Policy too large");
        }
        var root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        if (root.get("schemaVersion").getAsInt() != PackProtocol.VERSION) {
            throw new IllegalArgumentException("Unsupported policy schema");
        }
        var required = mods(root, "requiredMods");
        var optional = root.has("optionalMods") ? mods(root, "optionalMods") : Map.<String, RequiredMod>of();
        return new PackPolicy(
                Mode.valueOf(root.get("mode").getAsString().toUpperCase(Locale.ROOT)),
                root.get("packId").getAsString(),
                root.get("recommendedVersion").getAsString(),
                strings(root, "acceptedVersions"),
                root.get("minecraft").getAsString(),
                strings(root, "fabricLoaders"),
                root.get("joinUrl").getAsString(),
                root.get("timeoutSeconds").getAsInt(),
                required,
                optional);
    }

    /**
     * A TreeMap keeps mods sorted by id, and each value is checked by the RequiredMod constructor
     * as it is built.
     */
    private static Map<String, RequiredMod> mods(JsonObject root, String name) {
        var result = new TreeMap<String, RequiredMod>();
        for (var entry : root.getAsJsonObject(name).entrySet()) {
            var value = entry.getValue().getAsJsonObject();
            result.put(entry.getKey(), new RequiredMod(value.get("version").getAsString(), strings(value, "sha256")));
        }
        return result;
    }

    /**
     * Repeated strings throw instead of being silently merged into the set.
     */
    private static Set<String> strings(JsonObject root, String name) {
        var result = new LinkedHashSet<String>();
        for (var value : root.getAsJsonArray(name)) {
            if (!result.add(value.getAsString())) {
                throw new IllegalArgumentException("Duplicate " + name);
            }
        }
        return result;
    }

    /**
     * Merges required and optional ids and sorts them: required {b, d} with optional {a} gives [a,
     * b, d].
     */
    public List<String> requestedIds() {
        return Stream.concat(required.keySet().stream(), optional.keySet().stream()).sorted().toList();
    }

    /**
     * A nonce mismatch returns that single problem at once and skips every other check. Otherwise
     * all problems are collected, so the player sees everything wrong in one message.
     */
    public List<String> validate(UUID nonce, PackProtocol.Report report) {
        var problems = new ArrayList<String>();
        if (!nonce.equals(report.nonce())) {
            return List.of("Verification response belongs to another connection");
        }
        if (!packId.equals(report.packId()) || !acceptedVersions.contains(report.packVersion())) {
            problems.add("Pack: " + report.packVersion() + "; use " + recommendedVersion);
        }
        if (!minecraft.equals(report.minecraft())) {
            problems.add("Minecraft: use " + minecraft);
        }
        if (!loaders.contains(report.loader())) {
            problems.add("Fabric Loader: use " + String.join(" / ", new TreeSet<>(loaders)));
        }
        var actual = new HashMap<String, PackProtocol.Proof>();
        report.mods().forEach(proof -> actual.put(proof.id(), proof));
        for (var id : requestedIds()) {
            var expected = required.containsKey(id) ? required.get(id) : optional.get(id);
            var found = actual.get(id);
            // An optional mod reported as "missing" with an empty hash is skipped. An optional mod
            // that is loaded is checked like a required one, and one absent from the report counts
            // as missing.
            if (optional.containsKey(id) && found != null && found.version().equals("missing") && found.sha256().isEmpty()) {
                continue;
            }
            if (found == null || found.version().equals("missing")) {
                problems.add(id + ": missing");
            } else if (!sameVersion(expected.version(), found.version())) {
                problems.add(id + ": expected " + expected.version() + ", found " + found.version());
            } else if (!expected.sha256().contains(found.sha256())) {
                problems.add(id + ": file differs from the approved pack");
            }
        }
        // Any number of unrequested ids adds just one generic problem.
        if (actual.keySet().stream().anyMatch(id -> !required.containsKey(id) && !optional.containsKey(id))) {
            problems.add("Unexpected verification entries");
        }
        return List.copyOf(problems);
    }

    /**
     * Both strings are parsed as Fabric versions and compared by friendly string. If either string
     * cannot be parsed, the versions count as different.
     */
    private static boolean sameVersion(String expected, String actual) {
        try {
            return Version.parse(expected).getFriendlyString()
                    .equals(Version.parse(actual).getFriendlyString());
        } catch (VersionParsingException ignored) {
            return false;
        }
    }

    /**
     * Lists at most the first four problems.
     */
    public String updateMessage(List<String> problems) {
        return "Please update your Garnotec Java pack to " + recommendedVersion + ".\n"
                + String.join("\n", problems.stream().limit(4).toList()) + "\n"
                + (joinUrl.isEmpty()
                    ? "Get the full pack from the server's How to join page."
                    : joinUrl) + "\n"
                + "Keep your maps, keybinds and personal settings when updating.";
    }
}
