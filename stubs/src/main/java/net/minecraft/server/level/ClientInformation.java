// Stand-in for Minecraft's ClientInformation (host program, not rebuilt): only what this project calls.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
