// Stand-in for Minecraft's PlayerInfo (host program, not rebuilt): a player in the client's player list, with the
// skin it is drawn with; every player has the default skin, with no cape or elytra.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
    private static final Identifier DEFAULT_SKIN = Identifier.withDefaultNamespace("entity/player/wide/default");
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() { return profile; }

    public PlayerSkin getSkin() {
        // The game picks its default skin, wide or slim, from the profile's id; here it never
        // varies.
        return new PlayerSkin(new ClientAsset.ResourceTexture(DEFAULT_SKIN, DEFAULT_SKIN.withPath("textures/" + DEFAULT_SKIN.getPath() + ".png")), null, null, PlayerModelType.WIDE, false);
    }
}
