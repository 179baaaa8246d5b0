/*
 * Builds, on the client, a Proof for one requested mod: its loaded version and the SHA-256 of the
 * JAR it was loaded from. proof finds the mod container, and hashOrigin picks the file, either a
 * single-path JAR or a JAR nested in a parent mod's JAR. hash and hashNested check name and size
 * bounds before digest streams the bytes. A hashing failure leaves the hash empty instead of
 * aborting the report.
 */
package net.garnotec.minecraft.packcheck;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Optional;
import java.util.function.Function;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

final class LoadedModHashes {
    private LoadedModHashes() {
    }

    /**
     * A mod that is not loaded gets version "missing" with an empty hash, which
     * PackPolicy.validate accepts for optional mods. The id goes through modId first, so an
     * invalid id throws here. Exceptions while hashing are caught, so the mod still reports its
     * version; its empty hash then fails the approved-hash check on the server.
     */
    static PackProtocol.Proof proof(String id) {
        var container = FabricLoader.getInstance().getModContainer(PackProtocol.modId(id));
        if (container.isEmpty()) {
            return new PackProtocol.Proof(id, "missing", "");
        }
        var version = container.get().getMetadata().getVersion().getFriendlyString();
        var origin = container.get().getOrigin();
        try {
            return new PackProtocol.Proof(id, version, hashOrigin(origin, parent -> FabricLoader.getInstance()
                    .getModContainer(parent)
                    .map(ModContainer::getOrigin)));
        } catch (Exception ignored) {
            return new PackProtocol.Proof(id, version, "");
        }
    }

    /**
     * Only two shapes are hashed: a mod from exactly one path, and a mod nested one level inside a
     * parent whose origin is exactly one path. An empty lookup makes orElseThrow throw, and every
     * other shape is rejected.
     */
    static String hashOrigin(ModOrigin origin, Function<String, Optional<ModOrigin>> lookup) throws Exception {
        if (origin.getKind() == ModOrigin.Kind.PATH && origin.getPaths().size() == 1) {
            return hash(origin.getPaths().getFirst());
        }
        if (origin.getKind() == ModOrigin.Kind.NESTED) {
            var parent = lookup.apply(origin.getParentModId()).orElseThrow();
            if (parent.getKind() == ModOrigin.Kind.PATH && parent.getPaths().size() == 1) {
                return hashNested(parent.getPaths().getFirst(), origin.getParentSubLocation());
            }
            throw new IllegalArgumentException("Unsupported containing mod origin");
        }
        throw new IllegalArgumentException("Unsupported mod origin");
    }

    static String hashNested(Path parent, String child) throws Exception {
        boundedJar(parent);
        // The character class has no '/', so the child must be a JAR directly under META-INF/jars,
        // not in a subdirectory.
        if (child == null || !child.matches("META-INF/jars/[A-Za-z0-9_.+\\-]+\\.jar")) {
            throw new IllegalArgumentException("Not a nested mod JAR entry");
        }
        try (var zip = new ZipFile(parent.toFile())) {
            var entry = zip.getEntry(child);
            // Rejects an absent entry, a directory, an unknown size (-1) or one over 536870912
            // bytes (512 MiB), and a name that occurs more than once, so the hash cannot depend on
            // which duplicate getEntry returns.
            if (entry == null
                    || entry.isDirectory()
                    || entry.getSize() < 0
                    || entry.getSize() > 536870912L
                    || zip.stream().filter(candidate -> candidate.getName().equals(child)).count() != 1) {
                throw new IllegalArgumentException("Missing, ambiguous or oversized nested mod JAR");
            }
            try (var input = zip.getInputStream(entry)) {
                return digest(input);
            }
        }
    }

    /**
     * The path must be an existing regular file named *.jar and at most 512 MiB on disk.
     */
    private static void boundedJar(Path path) throws Exception {
        if (!Files.isRegularFile(path)
                || !path.getFileName().toString().endsWith(".jar")
                || Files.size(path) > 536870912L) {
            throw new IllegalArgumentException("Not a bounded mod JAR");
        }
    }

    static String hash(Path jar) throws Exception {
        boundedJar(jar);
        try (var input = Files.newInputStream(jar)) {
            return digest(input);
        }
    }

    /**
     * Reads in 64 KiB chunks and counts the bytes actually read, so a stream longer than 512 MiB
     * stops even if its declared size was smaller. The result is 64 lowercase hex digits, the form
     * Proof and RequiredMod accept.
     */
    private static String digest(InputStream input) throws Exception {
        var digest = MessageDigest.getInstance("SHA-256");
        var buffer = new byte[64 * 1024];
        long total = 0;
        for (int read; (read = input.read(buffer)) != -1; ) {
            total += read;
            if (total > 536870912L) {
                throw new IllegalArgumentException("Mod too large");
            }
            digest.update(buffer, 0, read);
        }
        return HexFormat.of().formatHex(digest.digest());
    }
}
