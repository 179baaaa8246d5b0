/*
 * A fixed table mapping each wine name to the mob effect it applies, its base duration, whether
 * that duration scales with age, and an extra action. forWine looks a wine up by name and throws
 * for names not in the table. count reports the table size, which is 26. The entry helper builds
 * the plain entries.
 */
package net.garnotec.vineryport;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

public final class VineryWineEffects {
    public enum Action { NONE, HEAL }
    public record Effect(Holder<MobEffect> holder, int fixedDuration, boolean scalesWithAge, Action action) {}
    /**
     * Map.ofEntries throws on a duplicate name when the class loads, so each wine must be listed
     * only once. All entries but mellohi_wine (HEAL) use Action.NONE. Only chorus_wine (10),
     * creepers_crush (100) and mellohi_wine (0) keep a fixed duration that does not scale with age.
     */
    private static final Map<String, Effect> EFFECTS = Map.ofEntries(
        entry("apple_cider", MobEffects.STRENGTH, 1_600, true), entry("apple_wine", MobEffects.RESISTANCE, 1_600, true),
        entry("mead", MobEffects.HASTE, 1_600, true), entry("glowing_wine", MobEffects.GLOWING, 1_600, true),
        entry("solaris_wine", MobEffects.HEALTH_BOOST, 1_600, true), entry("kelp_cider", VineryMobEffects.WATER_WALKER, 1_600, true),
        entry("eiswein", VineryMobEffects.FROSTY_ARMOR, 1_600, true), entry("aegis_wine", VineryMobEffects.ARMOR, 1_600, true),
        entry("villagers_fright", MobEffects.BAD_OMEN, 1_600, true), entry("clark_wine", VineryMobEffects.DOUBLE_JUMP, 1_600, true),
        entry("jellie_wine", VineryMobEffects.JELLIE, 1_600, true), entry("noir_wine", MobEffects.JUMP_BOOST, 1_600, true),
        entry("red_wine", MobEffects.SLOW_FALLING, 1_600, true), entry("strad_wine", MobEffects.NIGHT_VISION, 1_600, true),
        entry("cherry_wine", MobEffects.INVISIBILITY, 1_600, true), entry("cristel_wine", MobEffects.WATER_BREATHING, 1_600, true),
        entry("lilitu_wine", VineryMobEffects.PARTY, 1_600, true), entry("jo_special_mixture", VineryMobEffects.CLIMBING, 1_600, true),
        entry("bolvar_wine", VineryMobEffects.LAVA_WALKER, 1_600, true), entry("magnetic_wine", VineryMobEffects.MAGNET, 1_600, true),
        entry("stal_wine", VineryMobEffects.HEALTH, 1_600, true), entry("chenet_wine", VineryMobEffects.CLIMBING, 1_600, true),
        entry("bottle_mojang_noir", VineryMobEffects.EXPERIENCE, 1_600, true), entry("chorus_wine", VineryMobEffects.TELEPORT, 10, false),
        entry("creepers_crush", VineryMobEffects.CREEPER, 100, false), Map.entry("mellohi_wine", new Effect(MobEffects.INSTANT_HEALTH, 0, false, Action.HEAL)));
    private VineryWineEffects() {}
    public static Effect forWine(String name) {
        Effect effect = EFFECTS.get(name);
        // An unknown name fails loudly instead of returning null, so callers never need a null
        // check and a misspelled wine name shows up at once.
        if (effect == null) throw new IllegalArgumentException("No pinned Vinery effect for " + name);
        return effect;
    }
    /**
     * Returns 26 for the table as listed, counting the two wines that share the climbing effect
     * separately.
     */
    public static int count() { return EFFECTS.size(); }
    /**
     * Only builds Action.NONE entries, which is why mellohi_wine is created with Map.entry
     * directly.
     */
    private static Map.Entry<String, Effect> entry(String name, Holder<MobEffect> effect, int duration, boolean scales) {
        return Map.entry(name, new Effect(effect, duration, scales, Action.NONE));
    }
}
