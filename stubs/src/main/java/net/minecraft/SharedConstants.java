// Stand-in for Minecraft's SharedConstants (host program, not rebuilt): the game version.
package net.minecraft;

public final class SharedConstants {
    private static WorldVersion version;

    private SharedConstants() {}

    public static void tryDetectVersion() {
        // Fixed values, where the game reads version.json from its jar.
        if (version == null) version = new WorldVersion("26.2", new DataVersion(4671));
    }

    public static WorldVersion getCurrentVersion() {
        tryDetectVersion();
        return version;
    }

    /** The running version's name and data version. */
    public record WorldVersion(String name, DataVersion dataVersion) {}

    public record DataVersion(int version) {}
}
