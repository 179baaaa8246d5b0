/*
 * Per-species constants for the small herbivores: size, health, attack damage, speed, days to
 * adulthood and whether the species fights back. Each constant is linked to a FossilSpecies by
 * matching id strings, with a linear search in either direction, and it also supplies a shared
 * food list and values derived from its size and age.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public enum NativeSmallHerbivoreProfile {
    /**
     * Arguments follow the constructor order: species id, width, height, max health, attack
     * damage, movement speed, adult age in days, territorial.
     */
    DRYOSAURUS("dryosaurus", 1.30F, 1.20F, 16.0, 2.0, 0.220, 5, false),
    PSITTACOSAURUS("psittacosaurus", 1.50F, 1.25F, 15.0, 4.0, 0.160, 12, true),
    PROTOCERATOPS("protoceratops", 1.50F, 1.25F, 20.0, 4.0, 0.150, 12, true);

    private final String speciesId;
    private final float width;
    private final float height;
    private final double maximumHealth;
    private final double attackDamage;
    private final double movementSpeed;
    private final int adultAgeDays;
    private final boolean territorial;

    NativeSmallHerbivoreProfile(
        final String speciesId,
        final float width,
        final float height,
        final double maximumHealth,
        final double attackDamage,
        final double movementSpeed,
        final int adultAgeDays,
        final boolean territorial
    ) {
        this.speciesId = speciesId;
        this.width = width;
        this.height = height;
        this.maximumHealth = maximumHealth;
        this.attackDamage = attackDamage;
        this.movementSpeed = movementSpeed;
        this.adultAgeDays = adultAgeDays;
        this.territorial = territorial;
    }

    public String speciesId() {
        return this.speciesId;
    }

    /**
     * Linear search over FossilSpecies; a profile whose id has no matching species throws instead
     * of returning null.
     */
    public FossilSpecies species() {
        for (final FossilSpecies species : FossilSpecies.values()) {
            if (species.id().equals(this.speciesId)) {
                return species;
            }
        }
        throw new IllegalStateException("Missing Fossils species identity: " + this.speciesId);
    }

    public float width() {
        return this.width;
    }

    public float height() {
        return this.height;
    }

    public double maximumHealth() {
        return this.maximumHealth;
    }

    public double attackDamage() {
        return this.attackDamage;
    }

    public double movementSpeed() {
        return this.movementSpeed;
    }

    public int adultAgeDays() {
        return this.adultAgeDays;
    }

    public int cultivationAgeTicks() {
        // Converts days at 24,000 ticks each, so 12 days becomes 288,000 ticks.
        return this.adultAgeDays * 24_000;
    }

    public boolean territorial() {
        return this.territorial;
    }

    public float shadowRadius() {
        // Shadow radius is 40% of width, so a width of 1.5 gives 0.6.
        return this.width * 0.4F;
    }

    public boolean isFood(final ItemStack stack) {
        // The food list is the same for every profile; only the listed seeds, crops and apple are
        // accepted.
        return stack.is(Items.WHEAT_SEEDS)
            || stack.is(Items.MELON_SEEDS)
            || stack.is(Items.PUMPKIN_SEEDS)
            || stack.is(Items.BEETROOT_SEEDS)
            || stack.is(Items.WHEAT)
            || stack.is(Items.CARROT)
            || stack.is(Items.BEETROOT)
            || stack.is(Items.APPLE);
    }

    /**
     * Reverse lookup of species(); it returns null for a species with no profile instead of
     * throwing, so callers must check the result.
     */
    public static @Nullable NativeSmallHerbivoreProfile forSpecies(final FossilSpecies species) {
        for (final NativeSmallHerbivoreProfile profile : values()) {
            if (profile.speciesId.equals(species.id())) {
                return profile;
            }
        }
        return null;
    }
}
