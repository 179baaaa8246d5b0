// Stand-in for Mod Menu's ModMenuApi (outside mod, not rebuilt): a mod's entry in the mod list.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
