/*
 * Gives the Mod Menu integration the mod's config screen, built through VineryConfigScreen's
 * constructor.
 */
package net.garnotec.vineryport;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class VineryModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return VineryConfigScreen::new;
	}
}
