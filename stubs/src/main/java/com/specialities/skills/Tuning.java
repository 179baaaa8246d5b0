// Stand-in for the specialities mod's Tuning (outside mod, not served): its skill curves, from the local config.
package com.specialities.skills;

import com.specialities.config.ConfigManager;

public final class Tuning {
    private Tuning() {}

    public static float breakSpeedMultiplier(int level) {
        return (float) (1 + ConfigManager.get().miningSpeedMaxBonus * level / 100);
    }

    public static float damageMultiplier(int level) {
        return (float) (1 + ConfigManager.get().combatDamageMaxBonus * level / 100);
    }

    public static float recoveryTimeMultiplier(int level) {
        return (float) (1 - ConfigManager.get().attackSpeedMaxReduction * level / 100);
    }

    public static int luckBreakpoint() {
        return ConfigManager.get().luckLevelsPerBonus;
    }
}
