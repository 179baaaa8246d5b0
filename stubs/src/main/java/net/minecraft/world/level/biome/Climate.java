// Stand-in for Minecraft's Climate (host program, not rebuilt): the noise parameters biomes are placed by.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    public static Parameter point(float value) { return new Parameter(quantizeCoord(value), quantizeCoord(value)); }
    public static Parameter range(float min, float max) { return new Parameter(quantizeCoord(min), quantizeCoord(max)); }
    public static long quantizeCoord(float value) { return (long) (value * 10000.0F); }

    /** A span of one noise value. */
    public record Parameter(long min, long max) {
        public static Parameter point(float value) { return Climate.point(value); }
        /**
         * Neither span checks min against max here; Minecraft's throw IllegalArgumentException
         * when min exceeds max.
         */
        public static Parameter span(float min, float max) { return range(min, max); }
        public static Parameter span(Parameter min, Parameter max) { return new Parameter(min.min(), max.max()); }
    }

    /** Where in the noise space a biome sits. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, long offset) {}

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }
}
