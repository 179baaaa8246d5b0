/*
 * Checks LoadedModHashes, which gives lowercase hex SHA-256 digests of jar files and of jars
 * nested under META-INF/jars, and builds a PackProtocol.Proof for a mod id. Expected digests are
 * computed here from raw bytes with MessageDigest, so the tests compare against the digest itself
 * and not another call into the class. Invalid input throws IllegalArgumentException: a file that
 * is not a jar, a nested path that is absent or lies deeper than META-INF/jars, and a malformed
 * mod id.
 */
package net.garnotec.minecraft.packcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadedModHashesTest {
    /**
     * JUnit gives each test a fresh empty directory, so the jar and text file never carry over
     * between tests.
     */
    @TempDir Path dir;

    private static String sha256(byte[] bytes) throws Exception {
        // HexFormat.of() formats in lowercase, which is the form the expected hashes are compared
        // in.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    @Test
    void hashesJarsAndNestedJars() throws Exception {
        byte[] inner = "inner jar bytes".getBytes(StandardCharsets.UTF_8);
        Path jar = dir.resolve("outer.jar");
        try (var zip = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            // The nested entry holds plain bytes, not a real jar. hashNested is expected to digest
            // the entry's bytes as they are stored.
            zip.putNextEntry(new ZipEntry("META-INF/jars/inner-1.0.jar"));
            zip.write(inner);
            zip.closeEntry();
        }
        assertEquals(sha256(Files.readAllBytes(jar)), LoadedModHashes.hash(jar));
        assertEquals(sha256(inner), LoadedModHashes.hashNested(jar, "META-INF/jars/inner-1.0.jar"));
        // An entry one directory below META-INF/jars is refused even though its file name is
        // valid.
        assertThrows(IllegalArgumentException.class, () -> LoadedModHashes.hashNested(jar, "META-INF/jars/d/inner-1.0.jar"));
        assertThrows(IllegalArgumentException.class, () -> LoadedModHashes.hashNested(jar, "META-INF/jars/absent.jar"));
        Path text = Files.writeString(dir.resolve("a.txt"), "x");
        // A file that is not a zip is refused instead of being hashed.
        assertThrows(IllegalArgumentException.class, () -> LoadedModHashes.hash(text));
    }

    @Test
    void provesLoadedAndMissingMods() throws Exception {
        // A mod that is not loaded gets a proof whose status is missing and whose hash is empty,
        // with no exception.
        assertEquals(new PackProtocol.Proof("not-installed", "missing", ""), LoadedModHashes.proof("not-installed"));
        // The game's own mod is loaded from the stand-in's jar, so its proof carries that file's hash.
        var proof = LoadedModHashes.proof("minecraft");
        assertEquals("26.2", proof.version());
        Path origin = net.fabricmc.loader.api.FabricLoader.getInstance().getModContainer("minecraft").orElseThrow().getOrigin().getPaths().getFirst();
        assertEquals(sha256(Files.readAllBytes(origin)), proof.sha256());
        // An id with a space and uppercase letters throws, where an unknown but valid id gave a
        // missing proof.
        assertThrows(IllegalArgumentException.class, () -> LoadedModHashes.proof("Bad Id"));
    }
}
