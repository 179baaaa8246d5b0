// Stand-in for Minecraft's Biome (host program, not rebuilt): a biome's climate, the features placed in it by step
// and the mobs that spawn in it.
package net.minecraft.world.level.biome;

public class Biome {
    private final float temperature;
    private final float downfall;
    private final boolean hasPrecipitation;
    /**
     * Empty for each new biome and filled afterwards by addFeature; Minecraft's biome gets fixed
     * settings when built.
     */
    private final BiomeGenerationSettings generationSettings = new BiomeGenerationSettings();
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    public Biome(float temperature, float downfall, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.downfall = downfall;
        this.hasPrecipitation = hasPrecipitation;
    }

    public float getBaseTemperature() { return temperature; }
    public float getDownfall() { return downfall; }
    public boolean hasPrecipitation() { return hasPrecipitation; }
    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }
    public MobSpawnSettings getMobSettings() { return mobSettings; }
}
