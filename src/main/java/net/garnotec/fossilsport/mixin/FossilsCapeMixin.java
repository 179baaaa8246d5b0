/*
 * Replaces the cape and elytra textures in the skin returned for players whose profile UUID is in
 * one of two credit sets. The body texture, model and secure flag are copied from the original
 * skin. The developer check comes first and wins when a UUID is in both sets.
 */
package net.garnotec.fossilsport.mixin;

import com.mojang.authlib.GameProfile;

import net.garnotec.fossilsport.client.FossilsPlayerCapes;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerInfo.class)
public abstract class FossilsCapeMixin {
    /**
     * Profile of the listed player; its id is the key looked up in both UUID sets.
     */
    @Shadow @Final private GameProfile profile;

    @Unique
    private static ClientAsset.Texture fossil$texture(Identifier path) {
        // The same identifier serves as both the asset id and the texture path.
        return new ClientAsset.ResourceTexture(path, path);
    }

    /** Gives developer and contributor UUIDs their cape and elytra textures. */
    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void fossil$creditCapes(CallbackInfoReturnable<PlayerSkin> cir) {
        // For example, a UUID found only in CONTRIBUTOR_UUIDS gets the contributor cape and
        // elytra. A UUID in neither set leaves the returned skin unchanged.
        boolean developer = FossilsPlayerCapes.DEV_UUIDS.contains(profile.id());
        if (developer || FossilsPlayerCapes.CONTRIBUTOR_UUIDS.contains(profile.id())) {
            PlayerSkin skin = cir.getReturnValue();
            cir.setReturnValue(new PlayerSkin(
                    skin.body(),
                    fossil$texture(developer
                            ? FossilsPlayerCapes.DEVELOPER_CAPE_TEXTURE
                            : FossilsPlayerCapes.CONTRIBUTOR_CAPE_TEXTURE),
                    fossil$texture(developer
                            ? FossilsPlayerCapes.DEVELOPER_ELYTRA_TEXTURE
                            : FossilsPlayerCapes.CONTRIBUTOR_ELYTRA_TEXTURE),
                    skin.model(),
                    skin.secure()));
        }
    }
}
