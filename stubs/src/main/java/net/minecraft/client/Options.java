// Stand-in for Minecraft's Options (host program, not rebuilt): the client settings it sends to servers, the jump key
// and the camera type.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.server.level.ClientInformation;

public class Options {
    public String languageCode = "en_us";
    public int renderDistance = 12;
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, 32, KeyMapping.Category.MOVEMENT);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public ClientInformation buildPlayerInformation() {
        // Only language and view distance; the game also sends chat, skin and hand settings.
        return new ClientInformation(languageCode, renderDistance);
    }

    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
