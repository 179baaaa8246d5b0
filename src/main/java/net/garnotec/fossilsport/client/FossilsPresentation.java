/*
 * Holds the customMainMenu flag read from a one-key client config file and draws horizontally
 * scrolling parallax layers. initialize writes the file with true if it is absent. It accepts only
 * an object whose single key is a boolean, and anything else is logged while the flag keeps its
 * default. layer tiles one layer texture across the screen width, offset by scroll.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.garnotec.fossilsport.FossilsPort;
import net.garnotec.fossilsport.FossilsRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class FossilsPresentation {
	/**
	 * Defaults to true, and this value stays if the config is unreadable or rejected.
	 */
	private static boolean customMainMenu = true;

	public static void initialize() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-presentation-client.json");
		try {
			// CREATE_NEW throws if the file appears between the check and the write; the catch
			// below logs that case like any other error.
			if (!Files.exists(path)) Files.writeString(path, "{\n  \"customMainMenu\": true\n}\n", StandardOpenOption.CREATE_NEW);
			JsonObject object = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
			// For example {"customMainMenu": "yes"} or an extra second key is rejected.
			if (object.size() != 1 || !object.has("customMainMenu") || !object.get("customMainMenu").isJsonPrimitive() || !object.getAsJsonPrimitive("customMainMenu").isBoolean()) {
				throw new IllegalArgumentException("customMainMenu must be boolean");
			}
			customMainMenu = object.get("customMainMenu").getAsBoolean();
		} catch (Exception error) {
			FossilsPort.LOGGER.error("Fossils presentation configuration rejected; retaining original default", error);
		}
	}

	public static boolean customMainMenu() {
		return customMainMenu;
	}

	public static void layer(GuiGraphicsExtractor graphics, int width, int height, int index, float scroll) {
		if (width <= 0 || height <= 0) return;
		// The texture width scales with screen height: at height 256, layer 0 is 1024 × 2 = 2048
		// and other layers are 4096.
		int textureWidth = Math.max(1, (int) ((index == 0 ? 1_024 : 2_048) * (height / 128.0F)));
		// The scroll is scaled by width/960 and then wrapped into one texture width, so at width
		// 480 a scroll of 100 starts at 50.
		float start = (scroll / (960.0F / width)) % textureWidth;
		for (int drawn = 0; drawn < width; ) {
			// Each pass draws up to the texture's right edge, then wraps to start 0. The minimum
			// of 1 keeps the loop advancing. The blit takes corners, so the right edge is drawn +
			// length.
			int length = Math.min(width - drawn, Math.max(1, (int) Math.ceil(textureWidth - start)));
			graphics.blit(FossilsRegistry.id("textures/gui/parallax/layer_" + index + ".png"), drawn, 0, drawn + length, height,
					start / textureWidth, Math.min(1.0F, (start + length) / textureWidth), 0.0F, 1.0F);
			drawn += length;
			// Only the first pass is offset; every later pass starts at the texture's left edge.
			start = 0.0F;
		}
	}

	private FossilsPresentation() {}
}
