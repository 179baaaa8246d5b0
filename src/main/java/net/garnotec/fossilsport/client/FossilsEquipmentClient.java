/*
 * Sets up the client side of the equipment: it registers renderers for three entity types, loads a
 * per-client switch for helmet view effects and adds a HUD layer that draws a helmet blur over the
 * whole screen. The switch is read once from a JSON file in the config folder, which is written
 * with a default when absent, and any read or validation failure leaves the default on. The HUD
 * callback checks that switch and the worn head item every time it draws.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.garnotec.fossilsport.FossilsArchaeology;
import net.garnotec.fossilsport.FossilsEquipment;
import net.garnotec.fossilsport.FossilsPort;
import net.garnotec.fossilsport.FossilsRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LightningBoltRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class FossilsEquipmentClient {
    /**
     * Starts true and keeps that value whenever the config cannot be read or fails validation; the
     * HUD callback reads it on each draw.
     */
    private static boolean helmetOverlays = true;

    public static void initialize() {
        EntityRendererRegistry.register(FossilsEquipment.FRIENDLY_PIGLIN, NativeFriendlyPiglinRenderer::new);
        EntityRendererRegistry.register(FossilsEquipment.LIGHTNING, LightningBoltRenderer::new);
        EntityRendererRegistry.register(FossilsEquipment.JAVELIN, NativeJavelinRenderer::new);

        // Client-only preference: a player may disable the helmet view effects.
        Path config = FabricLoader.getInstance().getConfigDir().resolve("fossil-equipment-client.json");
        try {
            // On first run a default file is written; CREATE_NEW throws if the file already exists
            // by then, and that exception falls to the catch below.
            if (!Files.exists(config)) {
                Files.writeString(config, "{\n  \"helmetOverlays\": true\n}\n", StandardOpenOption.CREATE_NEW);
            }
            JsonElement value = JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("helmetOverlays");
            // Only a JSON boolean passes: a missing key, a string such as "false" or a number is
            // rejected, and the throw reaches the same catch so the default is kept.
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                throw new IllegalArgumentException("helmetOverlays must be boolean");
            }
            helmetOverlays = value.getAsBoolean();
        } catch (Exception error) {
            FossilsPort.LOGGER.error("Invalid Fossils equipment client configuration; retaining default overlay", error);
        }

        // Attached after the vanilla misc overlays, so the blur is drawn on top of them.
        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS,
                FossilsRegistry.id("ancient_helmet_overlay"), (graphics, ticks) -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Nothing is drawn when the effect is off, when no player exists, or in
                    // third-person views.
                    if (!helmetOverlays || mc.player == null || !mc.options.getCameraType().isFirstPerson()) return;
                    ItemStack helmet = mc.player.getItemBySlot(EquipmentSlot.HEAD);
                    boolean ancient = helmet.is(FossilsEquipment.HELMET);
                    if (!ancient && !helmet.is(FossilsArchaeology.BONE_HELMET)) return;
                    // The path is built from the helmet type, e.g.
                    // textures/gui/bone_helmet_blur.png, and UVs 0 to 1 stretch the whole texture
                    // across the GUI width and height.
                    graphics.blit(FossilsRegistry.id("textures/gui/" + (ancient ? "ancient" : "bone") + "_helmet_blur.png"),
                            0, 0, graphics.guiWidth(), graphics.guiHeight(), 0f, 1f, 0f, 1f);
                });
    }

    private FossilsEquipmentClient() {
    }
}
