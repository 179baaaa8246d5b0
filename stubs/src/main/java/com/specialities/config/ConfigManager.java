// Stand-in for the specialities mod's ConfigManager (outside mod, not served): holds the one config in memory.
package com.specialities.config;

public final class ConfigManager {
    private static final SpecialitiesConfig CONFIG = new SpecialitiesConfig();

    private ConfigManager() {}

    public static SpecialitiesConfig get() {
        return CONFIG;
    }
}
