// Stand-in for the specialities mod's SpecialitiesConfig (outside mod, not served): the balance values its skills read.
package com.specialities.config;

public class SpecialitiesConfig {
    public double combatDamageMaxBonus = 1.0;
    public double attackSpeedMaxReduction = 0.5;
    public double miningSpeedMaxBonus = 2.0;
    public double xpRateMultiplier = 1.0;
    public int luckLevelsPerBonus = 10;
}
