/*
 * Holds five skill tuning values taken from the shared specialities config, rejects any value out
 * of range when built, and turns a skill level into a linear multiplier for mining speed, damage
 * and recovery.
 */
package net.garnotec.minecraft.skillsync;

import com.specialities.config.ConfigManager;
import com.specialities.config.SpecialitiesConfig;

public record Balance(double combat, double recovery, double mining, double xpRate, int luckStep) {
    public Balance {
        bounded(combat, 5);
        bounded(recovery, 0.9);
        bounded(mining, 10);
        bounded(xpRate, 100);
        if (luckStep < 1 || luckStep > 100) throw new IllegalArgumentException("Invalid luck step");
    }
    /**
     * Double.isFinite is checked first because NaN would pass both range tests, since every
     * comparison with NaN is false.
     */
    private static void bounded(double value, double max) {
        if (!Double.isFinite(value) || value < 0 || value > max) throw new IllegalArgumentException("Invalid skill balance");
    }
    public static Balance local() {
        SpecialitiesConfig config = ConfigManager.get();
        return new Balance(config.combatDamageMaxBonus, config.attackSpeedMaxReduction, config.miningSpeedMaxBonus, config.xpRateMultiplier, config.luckLevelsPerBonus);
    }
    /**
     * Level scales the bonus as a percent: mining 10 at level 50 gives 1 + 10 * 50 / 100 = 6.0.
     */
    public float miningMultiplier(int level) { return (float) (1 + mining * level / 100); }
    public float damageMultiplier(int level) { return (float) (1 + combat * level / 100); }
    public float recoveryMultiplier(int level) { return (float) (1 - recovery * level / 100); }
}
