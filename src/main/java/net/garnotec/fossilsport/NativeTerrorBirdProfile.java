/*
 * A fixed table of the four terror bird species that holds each one's id, hitbox size, health,
 * damage, speed and diet. The entity class reads its attributes, food check and animation prefix
 * from here, and the id links each constant to its FossilSpecies in both directions.
 */
package net.garnotec.fossilsport;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum NativeTerrorBirdProfile {
    /**
     * The arguments are, in order: species id, width, height, maximum health, attack damage,
     * movement speed and whether the species eats meat.
     */
    GASTORNIS("gastornis", 1.4F, 2.0F, 30.0, 4.0, 0.25, false),
    KELENKEN("kelenken", 1.4F, 2.0F, 38.0, 10.0, 0.25, true),
    PHORUSRHACOS("phorusrhacos", 1.2F, 2.0F, 36.0, 8.0, 0.25, true),
    TITANIS("titanis", 1.3F, 2.0F, 34.0, 7.0, 0.25, true);

    /**
     * Used in negated form as the baby age given to cultivated birds.
     */
    public static final int CULTIVATION_AGE_TICKS = 192000;

    private final String speciesId;
    private final float width;
    private final float height;
    private final double maximumHealth;
    private final double attackDamage;
    private final double movementSpeed;
    private final boolean carnivore;

    NativeTerrorBirdProfile(
            String speciesId,
            float width,
            float height,
            double maximumHealth,
            double attackDamage,
            double movementSpeed,
            boolean carnivore
    ) {
        this.speciesId = speciesId;
        this.width = width;
        this.height = height;
        this.maximumHealth = maximumHealth;
        this.attackDamage = attackDamage;
        this.movementSpeed = movementSpeed;
        this.carnivore = carnivore;
    }

    public String speciesId() {
        return speciesId;
    }

    /**
     * Scans FossilSpecies for an entry with the same id and throws if none is found, so every
     * constant's id must have a matching species.
     */
    public FossilSpecies species() {
        for (FossilSpecies species : FossilSpecies.values()) {
            if (species.id().equals(speciesId)) return species;
        }
        throw new IllegalStateException("Missing Fossils species identity: " + speciesId);
    }
    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public double maximumHealth() {
        return maximumHealth;
    }

    public double attackDamage() {
        return attackDamage;
    }

    public double movementSpeed() {
        return movementSpeed;
    }

    public boolean carnivore() {
        return carnivore;
    }

    public float shadowRadius() {
        // For example, a width of 1.4 gives a radius of 0.63.
        return width * 0.45F;
    }

    public boolean isFood(ItemStack stack) {
        // Carnivores accept raw meat and raw fish; the one non-carnivore accepts seeds, wheat,
        // carrots and beetroot.
        return carnivore
                ? stack.is(Items.BEEF)
                || stack.is(Items.PORKCHOP)
                || stack.is(Items.CHICKEN)
                || stack.is(Items.MUTTON)
                || stack.is(Items.RABBIT)
                || stack.is(Items.COD)
                || stack.is(Items.SALMON)
                : stack.is(Items.WHEAT_SEEDS)
                || stack.is(Items.MELON_SEEDS)
                || stack.is(Items.PUMPKIN_SEEDS)
                || stack.is(Items.BEETROOT_SEEDS)
                || stack.is(Items.WHEAT)
                || stack.is(Items.CARROT)
                || stack.is(Items.BEETROOT);
    }

    public static NativeTerrorBirdProfile forSpecies(FossilSpecies species) {
        for (NativeTerrorBirdProfile profile : values()) {
            if (profile.speciesId.equals(species.id())) return profile;
        }
        // Returns null when the species has no terror bird profile, so callers have to check the
        // result.
        return null;
    }
}
