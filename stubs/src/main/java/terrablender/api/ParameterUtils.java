// Stand-in for TerraBlender's ParameterUtils (outside mod, not rebuilt): named climate ranges and a builder of every
// combination of them. The ranges are plain stand-ins (each constant an equal slice of -1..1), not TerraBlender's.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.biome.Climate;

public final class ParameterUtils {
    private ParameterUtils() {}

    private static Climate.Parameter slice(Enum<?> constant, int count) {
        return Climate.Parameter.span(-1.0F + 2.0F * constant.ordinal() / count, -1.0F + 2.0F * (constant.ordinal() + 1) / count);
    }

    /**
     * Only a few of TerraBlender's constants are declared in these enums. The real Temperature,
     * for example, also has ICY, COOL, NEUTRAL and range constants such as FULL_RANGE.
     */
    public enum Temperature { WARM, HOT }

    public enum Humidity { ARID, DRY }

    public enum Continentalness {
        NEAR_INLAND, MID_INLAND, FAR_INLAND;

        public Climate.Parameter parameter() { return slice(this, values().length); }

        public static Climate.Parameter span(Continentalness min, Continentalness max) {
            return Climate.Parameter.span(min.parameter(), max.parameter());
        }
    }

    public enum Erosion { EROSION_0, EROSION_1, EROSION_5 }

    public enum Depth { SURFACE, FLOOR }

    public enum Weirdness { MID_SLICE_NORMAL_ASCENDING, MID_SLICE_NORMAL_DESCENDING }

    /** Every combination of the given ranges, one climate point each. */
    public static final class ParameterPointListBuilder {
        private Climate.Parameter[] temperatures, humidities, continentalnesses, erosions, depths, weirdnesses;

        public ParameterPointListBuilder temperature(Temperature[] values) { temperatures = parameters(values); return this; }
        public ParameterPointListBuilder humidity(Humidity[] values) { humidities = parameters(values); return this; }
        public ParameterPointListBuilder continentalness(Climate.Parameter[] values) { continentalnesses = values; return this; }
        public ParameterPointListBuilder erosion(Erosion[] values) { erosions = parameters(values); return this; }
        public ParameterPointListBuilder depth(Depth[] values) { depths = parameters(values); return this; }
        public ParameterPointListBuilder weirdness(Weirdness[] values) { weirdnesses = parameters(values); return this; }

        private static Climate.Parameter[] parameters(Enum<?>[] values) {
            Climate.Parameter[] parameters = new Climate.Parameter[values.length];
            // In this stub, HOT (ordinal 1 of 2) becomes 0..1, whereas TerraBlender uses the
            // game's own overworld climate bounds.
            for (int i = 0; i < values.length; i++) parameters[i] = slice(values[i], values[i].getDeclaringClass().getEnumConstants().length);
            return parameters;
        }

        public List<Climate.ParameterPoint> build() {
            Climate.Parameter full = Climate.Parameter.span(-1.0F, 1.0F);
            List<Climate.ParameterPoint> points = new ArrayList<>();
            for (Climate.Parameter t : or(temperatures, full)) for (Climate.Parameter h : or(humidities, full))
                for (Climate.Parameter c : or(continentalnesses, full)) for (Climate.Parameter e : or(erosions, full))
                    for (Climate.Parameter d : or(depths, full)) for (Climate.Parameter w : or(weirdnesses, full))
                        points.add(Climate.parameters(t, h, c, e, d, w, 0.0F));
            return points;
        }

        private static Climate.Parameter[] or(Climate.Parameter[] values, Climate.Parameter fallback) {
            return values == null ? new Climate.Parameter[] {fallback} : values;
        }
    }
}
