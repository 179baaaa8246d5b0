// Stand-in for Minecraft's Options (host program, not rebuilt): the client settings it sends to servers.
package net.minecraft.client;

import net.minecraft.server.level.ClientInformation;

public class Options {
    public String languageCode = "en_us";
    public int renderDistance = 12;

    public ClientInformation buildPlayerInformation() {
        return new ClientInformation(languageCode, renderDistance);
    }
}
