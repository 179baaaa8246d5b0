/*
 * Lists each supported species with its data id and, as each constant is created, reads that
 * species' entity-info JSON into an immutable Values snapshot. Values first fills missing optional
 * fields through normalize, then rejects out-of-range data through validate, and finally converts
 * days to ticks and AI names to the nested enums. defaults() returns that bundled snapshot, while
 * data(level) asks FossilsSpeciesData for one tied to a level. Values also turns a growth fraction
 * into interpolated attributes and a scale-aware movement speed.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * One view of a species' profile.
 *
 * <p>Values come from the entity-info JSON.</p>
 */
public enum PrehistoricProfile {
    ALLOSAURUS("allosaurus"),
    ANKYLOSAURUS("ankylosaurus"),
    AQUILOLAMNA("aquilolamna"),
    ARTHROPLEURA("arthropleura"),
    BRACHIOSAURUS("brachiosaurus"),
    CERATOSAURUS("ceratosaurus"),
    CITIPATI("citipati"),
    COMPSOGNATHUS("compsognathus"),
    CONFUCIUSORNIS("confuciusornis"),
    CRASSIGYRINUS("crassigyrinus"),
    DEINONYCHUS("deinonychus"),
    DICRANURUS("dicranurus"),
    DILOPHOSAURUS("dilophosaurus"),
    DIMETRODON("dimetrodon"),
    DIMORPHODON("dimorphodon"),
    DIPLOCAULUS("diplocaulus"),
    DIPLODOCUS("diplodocus"),
    DODO("dodo"),
    DRYOSAURUS("dryosaurus"),
    EDAPHOSAURUS("edaphosaurus"),
    ELASMOTHERIUM("elasmotherium"),
    GALLIMIMUS("gallimimus"),
    GASTORNIS("gastornis"),
    HENODUS("henodus"),
    ICHTHYOSAURUS("ichthyosaurus"),
    KELENKEN("kelenken"),
    LIOPLEURODON("liopleurodon"),
    LONCHODOMAS("lonchodomas"),
    MAMMOTH("mammoth"),
    MEGALANIA("megalania"),
    MEGALOCEROS("megaloceros"),
    MEGALODON("megalodon"),
    MEGALOGRAPTUS("megalograptus"),
    MEGANEURA("meganeura"),
    MOSASAURUS("mosasaurus"),
    ORNITHOLESTES("ornitholestes"),
    PACHYCEPHALOSAURUS("pachycephalosaurus"),
    PACHYRHINOSAURUS("pachyrhinosaurus"),
    PARASAUROLOPHUS("parasaurolophus"),
    PHORUSRHACOS("phorusrhacos"),
    PLATYBELODON("platybelodon"),
    PLESIOSAURUS("plesiosaurus"),
    POSTOSUCHUS("postosuchus"),
    PROTOCERATOPS("protoceratops"),
    PSITTACOSAURUS("psittacosaurus"),
    PTERANODON("pteranodon"),
    QUETZALCOATLUS("quetzalcoatlus"),
    SARCOSUCHUS("sarcosuchus"),
    SCOTOHARPES("scotoharpes"),
    SMILODON("smilodon"),
    SPINOSAURUS("spinosaurus"),
    STEGOSAURUS("stegosaurus"),
    THERIZINOSAURUS("therizinosaurus"),
    TIKTAALIK("tiktaalik"),
    TITANIS("titanis"),
    TRICERATOPS("triceratops"),
    TYRANNOSAURUS("tyrannosaurus"),
    VELOCIRAPTOR("velociraptor"),
    WALLISEROPS("walliserops");

    /**
     * Each name here must match the string under the JSON ai object exactly, because Values
     * converts it with valueOf, which throws IllegalArgumentException for any other spelling or
     * case.
     */
    public enum Attack { BASIC, CHARGE, DROP, DROWN, GRAB, JUMP, KNOCK_UP, NONE, STOMP, TAIL_SWING }
    public enum Activity { DIURNAL, NOCTURNAL, BOTH, NO_SLEEP }
    public enum Moving { AQUATIC, FLIGHT, SEMI_AQUATIC, WALK, WALK_AND_GLIDE }
    public enum Response { AGGRESSIVE, CALM, CUSTOM, NONE, SCARED, TERRITORIAL, WATER_AGGRESSIVE, WATER_CALM }
    public enum Taming { AQUATIC_GEM, FEEDING, GEM, IMPRINTING, NONE }
    public enum Climbing { NONE, ARTHROPOD }

    public final String id;
    private final Values defaults;

    /**
     * This runs during enum class initialization, so an invalid file for any constant throws from
     * the Values constructor and fails initialization of the whole enum; for example, DODO reads
     * entity_info/dodo.json.
     */
    PrehistoricProfile(String id) {
        this.id = id;
        this.defaults = new Values(id, FossilsFood.read("entity_info/" + id + ".json"));
    }

    public Values defaults() { return this.defaults; }

    public Values data(Level level) { return FossilsSpeciesData.get(level, this); }

    /**
     * Scans every constant and compares ids exactly, so case matters. It returns null rather than
     * throwing for an unknown id.
     */
    public static PrehistoricProfile find(String dataId) {
        for (PrehistoricProfile v : values()) if (v.id.equals(dataId)) return v;
        return null;
    }

    /**
     * Works on a deep copy, so the caller's JSON is not changed, and adds a value only where the
     * key is absent; a key that is present with a wrong type is left for validate to reject. The
     * source must contain an ai object, since those keys are filled in place.
     */
    private static JsonObject normalize(JsonObject source) {
        JsonObject data = source.deepCopy();
        // Fill in defaults for optional fields.
        if (!data.has("eggScale")) {
            data.addProperty("eggScale", 1);
        }
        if (!data.has("maxPopulation")) {
            data.addProperty("maxPopulation", 15);
        }
        if (!data.has("canBeRidden")) {
            data.addProperty("canBeRidden", false);
        }
        if (!data.has("breaksBlocks")) {
            data.addProperty("breaksBlocks", false);
        }

        JsonObject ai = data.getAsJsonObject("ai");
        // Each missing AI key gets the constant name that Values later parses; for example, a file
        // with no moving key gets WALK.
        for (Map.Entry<String, String> v : Map.of("activity", "BOTH", "attacking", "BASIC", "climbing", "NONE",
                "response", "CALM", "taming", "NONE", "moving", "WALK").entrySet()) {
            if (!ai.has(v.getKey())) ai.addProperty(v.getKey(), v.getValue());
        }
        return data;
    }

    /**
     * Throws IllegalArgumentException naming the species and field on the first bad value. It
     * expects normalized input, because the boolean fields are read without presence checks.
     */
    public static void validate(String id, JsonObject data) {
        for (String field : List.of("adultAgeDays", "teenAgeDays", "maxHunger", "maxPopulation")) {
            JsonElement value = data.get(field);
            // Present, numeric, finite, whole and within 0..Integer.MAX_VALUE: 12 passes, but
            // 12.5, -1 or a string fails. This lets the getAsInt calls below read these fields
            // without truncating them.
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                    || !Double.isFinite(value.getAsDouble()) || value.getAsDouble() != Math.rint(value.getAsDouble())
                    || value.getAsDouble() > Integer.MAX_VALUE
                    || value.getAsDouble() < 0) {
                throw new IllegalArgumentException(
                        "Invalid integral life value: " + id + "/" + field);
            }
        }
        for (String field : List.of("canBeRidden", "breaksBlocks")) {
            if (!data.get(field).isJsonPrimitive() || !data.getAsJsonPrimitive(field).isBoolean()) {
                throw new IllegalArgumentException("Invalid boolean: " + id + "/" + field);
            }
        }

        int adultAge = data.get("adultAgeDays").getAsInt();
        int teenAge = data.get("teenAgeDays").getAsInt();
        // 89478 days is the largest age whose tick count still fits in an int.
        if (adultAge <= 0 || adultAge > 89478
                || teenAge < 0 || teenAge > adultAge
                || data.get("maxHunger").getAsInt() <= 0
                || data.get("maxPopulation").getAsInt() <= 0) {
            throw new IllegalArgumentException("Invalid Fossils life bounds: " + id);
        }

        float minScale = data.get("scaleBase").getAsFloat();
        float maxScale = data.get("scaleMax").getAsFloat();
        // scaleMax may equal scaleBase; movementSpeed relies on minScale <= maxScale when it
        // builds its interpolation segments.
        if (!Float.isFinite(minScale) || !Float.isFinite(maxScale) || minScale <= 0.0f || maxScale < minScale) {
            throw new IllegalArgumentException("Invalid Fossils scale: " + id);
        }
        // Each of the five core stats needs both a Base and a Max entry, each finite and
        // non-negative. Health must also be nonzero, so healthBase 0 fails while armorBase 0
        // passes.
        for (String stat : List.of("health", "damage", "speed", "armor", "knockBackResistance")) {
            for (String part : List.of("Base", "Max")) {
                double value = data.getAsJsonObject("attributes").get(stat + part).getAsDouble();
                if (!Double.isFinite(value) || value < 0.0 || (stat.equals("health") && value == 0.0)) {
                    throw new IllegalArgumentException("Invalid Fossils attribute: " + id + "/" + stat + part);
                }
            }
        }
        if (data.has("eggScale") && (!Float.isFinite(data.get("eggScale").getAsFloat())
                || data.get("eggScale").getAsFloat() <= 0.0f)) {
            throw new IllegalArgumentException("Invalid egg scale: " + id);
        }
        // Checks every attributes entry, which also covers optional keys such as sprintMod,
        // speedMin and the swim speeds that are read later without further checks.
        for (Map.Entry<String, JsonElement> optional : data.getAsJsonObject("attributes").entrySet()) {
            if (!optional.getValue().isJsonPrimitive() || !optional.getValue().getAsJsonPrimitive().isNumber()
                    || !Double.isFinite(optional.getValue().getAsDouble()) || optional.getValue().getAsDouble() < 0.0) {
                throw new IllegalArgumentException("Invalid Fossils optional attribute: " + id + "/" + optional.getKey());
            }
        }
    }

    /** Immutable runtime copy of one validated entity-info file. */
    public static final class Values {
        public final String id;
        public final int adultTicks;
        public final int teenTicks;
        public final int maxHunger;
        public final int maxPopulation;
        public final float minScale;
        public final float maxScale;
        public final float eggScale;
        public final boolean rideable;
        public final boolean feedingTame;
        public final boolean scared;
        public final boolean breaksBlocks;
        public final PrehistoricDiet diet;
        public final Activity activity;
        public final Attack attack;
        public final Moving moving;
        public final Response response;
        public final Taming taming;
        private final JsonObject attributes;
        public final Climbing climbing;
        private final JsonObject source;

        public JsonObject json() { return this.source.deepCopy(); }

        /**
         * normalize runs before validate so that defaulted keys count as present, and validate
         * runs before any getAs conversion.
         */
        Values(String id, JsonObject source) {
            this.id = id;
            JsonObject data = normalize(source);
            validate(id, data);
            this.source = data.deepCopy();
            this.attributes = data.getAsJsonObject("attributes").deepCopy();
            // multiplyExact would throw ArithmeticException on overflow, but the 89478-day cap
            // keeps the product in range; for example, 8 days becomes 192000 ticks.
            this.adultTicks = Math.multiplyExact(data.get("adultAgeDays").getAsInt(), 24000);
            this.teenTicks = Math.multiplyExact(data.get("teenAgeDays").getAsInt(), 24000);
            this.maxHunger = data.get("maxHunger").getAsInt();
            this.maxPopulation = data.get("maxPopulation").getAsInt();
            this.minScale = data.get("scaleBase").getAsFloat();
            this.maxScale = data.get("scaleMax").getAsFloat();
            this.eggScale = data.has("eggScale") ? data.get("eggScale").getAsFloat() : 1f;
            this.rideable = data.get("canBeRidden").getAsBoolean();
            this.breaksBlocks = data.get("breaksBlocks").getAsBoolean();
            JsonObject ai = data.getAsJsonObject("ai");
            this.activity = Activity.valueOf(ai.get("activity").getAsString());
            this.attack = Attack.valueOf(ai.get("attacking").getAsString());
            this.moving = Moving.valueOf(ai.get("moving").getAsString());
            this.response = Response.valueOf(ai.get("response").getAsString());
            this.taming = Taming.valueOf(ai.get("taming").getAsString());
            this.feedingTame = taming == Taming.FEEDING;
            this.scared = response == Response.SCARED;
            this.climbing = Climbing.valueOf(ai.get("climbing").getAsString());
            // diet sits at the top level rather than under ai and has no default, so each file
            // must name a PrehistoricDiet constant.
            this.diet = PrehistoricDiet.valueOf(data.get("diet").getAsString());
        }

        public double sprintModifier() {
            return this.attributes.has("sprintMod") ? this.attributes.get("sprintMod").getAsDouble() : 1.4;
        }

        /** Interpolates one validated Fossils attribute by adult fraction. */
        public double attribute(String stat, double progress) {
            // progress outside 0..1 is clamped. With healthBase 10 and healthMax 50, progress 0.5
            // gives 30 and progress 1.5 gives 50.
            return Mth.lerp(Mth.clamp(progress, 0.0, 1.0),
                    this.attributes.get(stat + "Base").getAsDouble(),
                    this.attributes.get(stat + "Max").getAsDouble());
        }

        /**
         * Speed is piecewise-linear in body scale, pivoting at scale 1: it is speedMin at
         * minScale, speedBase at scale 1 and speedMax at maxScale.
         */
        public double movementSpeed(double progress, boolean submerged) {
            float scale = Mth.lerp((float)Mth.clamp(progress, 0.0, 1.0), minScale, maxScale);
            double speedBase = attributes.get("speedBase").getAsDouble();
            double speedMin = attributes.has("speedMin") ? attributes.get("speedMin").getAsDouble() : speedBase;
            double speedMax = attributes.get("speedMax").getAsDouble();
            // Each swim key that is present replaces its land value. A missing swimSpeedMin falls
            // back to swimSpeedBase if that exists, and otherwise to the land speedMin.
            if (submerged) {
                speedBase = attributes.has("swimSpeedBase")
                        ? attributes.get("swimSpeedBase").getAsDouble() : speedBase;
                speedMin = attributes.has("swimSpeedMin")
                        ? attributes.get("swimSpeedMin").getAsDouble()
                        : attributes.has("swimSpeedBase") ? speedBase : speedMin;
                speedMax = attributes.has("swimSpeedMax")
                        ? attributes.get("swimSpeedMax").getAsDouble() : speedMax;
            }

            // Below scale 1, speed rises from speedMin toward speedBase, or toward speedMax when
            // the whole range lies below 1. Example: min 0.5, max 2, speedMin 0.2 and progress 0
            // give scale 0.5 and speed 0.2.
            if (scale < 1f) {
                float lowerScale = Math.min(maxScale, 1f);
                // This zero-width segment occurs only when minScale equals maxScale below 1; it
                // returns speedBase instead of dividing by zero.
                if (minScale == lowerScale) {
                    return speedBase;
                }
                return Mth.lerp((scale - minScale) / (lowerScale - minScale),
                        speedMin, maxScale <= 1f ? speedMax : speedBase);
            }

            // Continuing the example with speedBase 0.3 and speedMax 0.4: progress 2/3 gives scale
            // 1.5, fraction 0.5 and speed 0.35.
            float upperScale = Math.max(minScale, 1f);
            // Reached when maxScale is exactly 1 or the scale is fixed at 1 or more; returning
            // speedMax avoids a zero divisor.
            if (upperScale == maxScale) {
                return speedMax;
            }
            return Mth.lerp((scale - upperScale) / (maxScale - upperScale),
                    minScale >= 1f ? speedMin : speedBase, speedMax);
        }
    }
}
