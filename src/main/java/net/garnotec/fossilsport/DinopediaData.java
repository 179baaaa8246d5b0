/*
 * Builds a read-only status snapshot of a living entity as labelled text rows plus a sorted food
 * list, and moves it between sides as JSON stored in the custom data of a paper item. `read` picks
 * its rows by entity type: prehistoric creature, fish, other animal (including the quagga), or
 * dinosaur egg, and throws for anything else. `foods` scans the whole item registry and is
 * computed separately, so callers can cache it and pass it into `read`. `item` and `fromItem` are
 * the write and read halves of the transport, and `fromItem` returns null for any payload that
 * fails its checks. `biography` loads a species text resource on its own.
 */
package net.garnotec.fossilsport;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * `kind` is one of "egg", "creature" or "host", and it decides how `fromItem` validates `species`:
 * hosts must be entity-type ids, the others must be known to FossilSpecies.
 */
public record DinopediaData(String species, int entityId, String uuid, String kind, List<Row> rows, List<Food> foods) {
    /**
     * One shared Gson instance serves both `item` and `fromItem`, so writing and reading use the
     * same mapping.
     */
    private static final Gson JSON = new Gson();
    public record Row(String label, String value) {}
    public record Food(String id, int points) {}

    /**
     * Checking FossilSpecies first keeps unknown strings out of the resource path. At most 64 KiB
     * is read, and runs of whitespace, including line breaks, collapse to single spaces, so
     * "Big\n\n  cat " becomes "Big cat". A missing resource and a read error give the same
     * fallback sentence.
     */
    public static String biography(String species) {
        if (FossilSpecies.find(species) == null) return "No biography is available.";
        try (var stream = DinopediaData.class.getResourceAsStream("/assets/fossil/dinopedia/en_us/" + species + ".txt")) {
            return stream == null ? "No biography is available."
                    : new String(stream.readNBytes(64 * 1024), java.nio.charset.StandardCharsets.UTF_8)
                            .replaceAll("\\s+", " ").trim();
        } catch (IOException exception) {
            return "No biography is available.";
        }
    }

    /**
     * Prehistoric creatures keep only items whose diet score against their diet is positive, and
     * that score is stored as the points. Other animals keep every item `isFood` accepts, with 0
     * points. Any other entity gets an empty list. Each call builds one ItemStack per registered
     * item.
     */
    public static List<Food> foods(LivingEntity entity) {
        if (entity instanceof NativePrehistoricEntity creature) {
            List<Food> result = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                int score = FossilsFood.dietPoints(creature.level(), new ItemStack(item), creature.profileData().diet);
                if (score > 0) result.add(new Food(BuiltInRegistries.ITEM.getKey(item).toString(), score));
            }
            // Sorting by the full id string makes the order stable between refreshes, for example
            // "minecraft:apple" before "minecraft:beef".
            result.sort(Comparator.comparing(Food::id));
            return List.copyOf(result);
        }
        if (entity instanceof Animal animal) {
            List<Food> result = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (animal.isFood(new ItemStack(item))) result.add(new Food(BuiltInRegistries.ITEM.getKey(item).toString(), 0));
            }
            result.sort(Comparator.comparing(Food::id));
            return List.copyOf(result);
        }
        return List.of();
    }

    /**
     * The branches are tested in order, so an entity matching an earlier type never reaches a
     * later one. `kind` stays "egg" only in the egg branch. Creatures, fish and animals each
     * produce different rows, so the row count varies by subject.
     */
    public static DinopediaData read(LivingEntity entity, Player viewer, List<Food> foods) {
        List<Row> rows = new ArrayList<>();
        String kind = "egg";
        String species;
        if (entity instanceof NativePrehistoricEntity creature) {
            species = creature.profile().id;
            kind = "creature";
            // A day is 24000 ticks. lifeTicks 36000 shows as "1.5", and adultTicks 96000 uses
            // integer division to give "4". Locale.ROOT keeps the decimal point a dot.
            rows.add(new Row("Age", String.format(Locale.ROOT, "%.1f / %d days", creature.lifeTicks() / 24000.0, creature.profileData().adultTicks / 24000)));
            rows.add(new Row("Health", String.format(Locale.ROOT, "%.1f / %.1f", creature.getHealth(), creature.getMaxHealth())));
            rows.add(new Row("Hunger", creature.hunger() + " / " + creature.profileData().maxHunger));
            rows.add(new Row("Diet", creature.profileData().diet.label));
            // Keeps the first letter of the enum name, lowercases the rest and turns underscores
            // into spaces, so a name like VERY_SHY shows as "Very shy".
            rows.add(new Row("Temperament", creature.response().name().charAt(0)
                    + creature.response().name().substring(1).toLowerCase(Locale.ROOT).replace('_', ' ')));
            rows.add(new Row("Sex", creature.male() ? "Male" : "Female"));
            String owner = "Wild";
            // Without an owner reference the row stays "Wild". Otherwise it shows "You" when the
            // owner is the viewer, the player's name when that player is in the same level, and
            // "Offline player" if not.
            if (creature.getOwnerReference() != null) {
                UUID ownerId = creature.getOwnerReference().getUUID();
                var ownerPlayer = creature.level().getPlayerByUUID(ownerId);
                owner = ownerId.equals(viewer.getUUID()) ? "You"
                        : ownerPlayer != null ? ownerPlayer.getName().getString() : "Offline player";
            }
            rows.add(new Row("Owner", owner));
            // Order values 0, 1 and 2 map to Wander, Follow and Stay. Any other value throws
            // ArrayIndexOutOfBoundsException.
            rows.add(new Row("Order", new String[] {"Wander", "Follow", "Stay"} [creature.order()]));
            rows.add(new Row("Order item", new ItemStack(creature.orderItem()).getHoverName().getString()));
            rows.add(new Row("Mood", creature.mood() + " / 100"));
            // The cooldown in ticks is rounded up to whole seconds: 21 ticks gives 40/20 = 2
            // seconds, and 20 ticks gives 1.
            rows.add(new Row("Play", creature.playingCooldown() == 0 ? "Ready for a toy"
                    : (creature.playingCooldown() + 19) / 20 + " seconds until next play"));
            rows.add(new Row("Activity", creature.isSleeping() ? "Sleeping" : "Awake"));
            rows.add(new Row("Growth", creature.stunted() ? "Stunted" : creature.adult() ? "Adult" : "Growing"));
            rows.add(new Row("Population limit", Integer.toString(creature.profileData().maxPopulation)));
            rows.add(new Row("Riding", creature.profileData().rideable ? "Adult, owner + whip" : "Cannot be ridden"));
            // Gem-tamed species cannot use growth essence, and only they get the extra Scarab
            // taming row, whose wording depends on which gem type applies.
            boolean gemTamed = creature.profileData().taming == PrehistoricProfile.Taming.GEM
                    || creature.profileData().taming == PrehistoricProfile.Taming.AQUATIC_GEM;
            // The checks run in order: gem taming, then adulthood, then starvation. A starving
            // adult therefore shows "Already fully grown".
            rows.add(new Row("Growth essence", gemTamed ? "Cannot be used on this species"
                    : creature.adult() ? "Already fully grown"
                            : creature.starving() ? "Feed before using" : "Adds one day; uses hunger"));
            if (gemTamed) rows.add(new Row("Scarab taming", creature.isTame() ? "Already tamed"
                    : creature.isWeak() ? (creature.profileData().taming == PrehistoricProfile.Taming.GEM
                            ? "Use a scarab gem now" : "Use an aquatic scarab gem now")
                    : "Adult with less than 8 health"));
            // The habitat is inspected once and that result feeds the four rows that follow.
            var habitat = PrehistoricHabitat.inspect(creature);
            rows.add(new Row("Plants", habitat.plants() ? "Nearby" : "Missing nearby plants"));
            rows.add(new Row("Neighbours", habitat.neighbours() + " / " + habitat.populationLimit() + " limit"));
            // A plus sign is added only for positive changes. Negative values already carry a
            // minus, and zero shows as "0".
            rows.add(new Row("Habitat mood", (habitat.moodChange() > 0 ? "+" : "")
                    + habitat.moodChange() + " per habitat check"));
            // Priority runs starving, then missing plants, then crowding. Crowding counts when
            // neighbours reach the limit, for example 6 of 6.
            rows.add(new Row("Care tip",
                    creature.starving() ? "Feed this creature first"
                            : !habitat.plants() ? "Add nearby plants"
                            : habitat.neighbours() >= habitat.populationLimit() ? "Give this species more space"
                            : "Allow time for mood checks"));
            // The subtype blocks below are independent checks, so a creature matching several of
            // them gets the rows of each, in this order.
            if (creature instanceof NativeMammalEntity mammal && mammal.hasFur()) {
                rows.add(new Row("Fur", mammal.sheared()
                        ? "Shorn; regrowth " + mammal.woolFood() + " / 150 food"
                        : "Ready to shear when grown"));
            }
            if (creature instanceof NativeSwimmingEntity swimmer) {
                rows.add(new Row("Water", swimmer.isAmphibious() ? "Can live on land and in water"
                        : swimmer.isInWater() ? "In water" : "Needs water to breathe"));
                rows.add(new Row("Capture", swimmer instanceof NativeBucketSwimmingEntity
                        ? "Use a water bucket" : "Cannot be captured in a bucket"));
                if (creature.profileData().diet == PrehistoricDiet.PASSIVE) {
                    rows.add(new Row("Feeding", "Grazes on sand or dirt on the seabed"));
                }
            }
            if (creature instanceof NativeFlyingEntity flyer) {
                rows.add(new Row("Flight", flyer.isTakingOff() ? "Taking off"
                        : flyer.isFlying() ? "Flying" : "On the ground"));
                rows.add(new Row("Feeding", "Needs to land to eat"));
                if (creature.profileData().rideable) rows.add(new Row("Flight controls",
                        "Hold whip; double tap jump to fly or land. Jump rises; left Alt descends (rebindable)."));
            }
            if (creature instanceof NativeMeganeuraEntity insect) {
                rows.add(new Row("Life stage", insect.young() ? "Swimming larva" : "Flying adult"));
                rows.add(new Row("Habitat", insect.young() ? "Provide water and a way onto land to grow"
                        : "Dry space with solid walls for resting"));
                rows.add(new Row("Resting", insect.isAttached() ? "Attached to a wall" : "Seeking a place to rest"));
            }
        } else if (entity instanceof NativeFishEntity fish) {
            species = fish.species().id();
            kind = "creature";
            rows.add(new Row("Age", fish.isBaby() ? "Young" : "Adult"));
            rows.add(new Row("Health", String.format(Locale.ROOT, "%.1f / %.1f", fish.getHealth(), fish.getMaxHealth())));
            rows.add(new Row("Care", "Does not use dinosaur hunger or mood"));
            rows.add(new Row("Habitat", fish.isInWater() ? "In water" : "Move into water"));
            rows.add(new Row("Capture", "Use a water bucket"));
            rows.add(new Row("Breeding", "Keep two adults of this species together"));
            // Rounds the egg cooldown up to seconds in long arithmetic, so 41 ticks gives 60/20 =
            // 3.
            rows.add(new Row("Egg timer", (fish.eggCooldown() + 19L) / 20L + " seconds while loaded"));
            if (fish instanceof NativeNautilusEntity nautilus) {
                rows.add(new Row("Shell", nautilus.inShell() ? "Closed for protection" : "Open"));
                rows.add(new Row("Flint", "Opens the shell without using up the flint"));
            }
        } else if (entity instanceof Animal animal) {
            // The quagga is reported under the fixed species "quagga" as a creature. Other animals
            // use their entity-type registry key, such as "minecraft:cow", with kind "host".
            species = animal instanceof NativeQuaggaEntity ? "quagga"
                    : BuiltInRegistries.ENTITY_TYPE.getKey(animal.getType()).toString();
            kind = animal instanceof NativeQuaggaEntity ? "creature" : "host";
            rows.add(new Row("Age", animal.isBaby() ? "Young" : "Adult"));
            rows.add(new Row("Health", String.format(Locale.ROOT, "%.1f / %.1f",
                    animal.getHealth(), animal.getMaxHealth())));
            if (animal instanceof NativeQuaggaEntity quagga) {
                rows.add(new Row("Taming", quagga.isTamed() ? "Tamed" : "Ride repeatedly to tame"));
                rows.add(new Row("Chest", quagga.hasChest() ? "Attached; open horse inventory"
                        : "Use a chest after taming"));
                rows.add(new Row("Riding", "Tame and equip a saddle"));
                rows.add(new Row("Breeding", "Two adults; golden apples or carrots"));
            }
            FossilsPregnancy pregnancy = FossilsPregnancy.of(animal);
            rows.add(new Row("Pregnancy",
                    !pregnancy.active() ? "No embryo"
                            : pregnancy.valid() ? "Developing" : "Unknown embryo; retained"));
            if (pregnancy.active()) {
                String embryo = pregnancy.embryo();
                // Drops the namespace and turns underscores into spaces, so "mod:sabre_cat"
                // becomes "sabre cat" and then "Sabre cat". With no colon, indexOf returns -1, so
                // the whole string is kept.
                String embryoName = embryo.substring(embryo.indexOf(':') + 1).replace('_', ' ');
                rows.add(new Row("Embryo", embryoName.isEmpty() ? "Unknown"
                        : Character.toUpperCase(embryoName.charAt(0)) + embryoName.substring(1)));
                // The multiplication uses a long, and the result is capped at 100. With progress
                // 6000 and duration 24000 it shows 25%. Time remaining rounds up and never goes
                // below zero: (24000 - 6000 + 19) / 20 = 900 seconds.
                rows.add(new Row("Progress", Math.min(100,
                        (int) (pregnancy.progress() * 100L / FossilsCareConfig.get(animal.level()).pregnancyDuration())) + "%"));
                rows.add(new Row("Time remaining",
                        Math.max(0, (FossilsCareConfig.get(animal.level()).pregnancyDuration()
                                - pregnancy.progress() + 19) / 20) + " seconds while loaded"));
                rows.add(new Row("Birth", "Keep the host alive and its area loaded"));
                rows.add(new Row("Imprinting", "Stay within 15 blocks for prehistoric mammals"));
            }
        } else if (entity instanceof NativeDinosaurEgg egg) {
            // An egg without a resolvable species cannot produce a valid snapshot, so it throws
            // instead of writing a null species.
            if (egg.species() == null) throw new IllegalArgumentException("Invalid saved egg identity");
            species = egg.species().id();
            // Integer percentage without a cap: 300 of 1200 ticks gives 25%.
            rows.add(new Row("Incubation", egg.progress() * 100 / egg.totalTime() + "%"));
            rows.add(new Row("Condition", egg.isInWater() ? "Wet" : egg.tooCold() ? "Too cold" : "Warm"));
            rows.add(new Row("Progress", egg.progress() + " / " + egg.totalTime() + " ticks"));
            rows.add(new Row("Hatching", egg.isInWater() ? "Move out of water"
                    : egg.tooCold() ? "Needs more light / warmth" : "Incubating"));
            rows.add(new Row("Imprinting", "Stay within 16 blocks"));
            rows.add(new Row("Chicken Essence", "Use after hatching"));
            rows.add(new Row("Pickup", "Use an empty main hand"));
        } else {
            throw new IllegalArgumentException("Unsupported Dinopedia subject");
        }
        // The rows are frozen with List.copyOf, while `foods` is stored exactly as the caller
        // passed it.
        return new DinopediaData(species, entity.getId(), entity.getUUID().toString(), kind,
                List.copyOf(rows), foods);
    }

    /**
     * Stores the JSON under the "Dinopedia" key in the custom data of a paper stack. Past 30000
     * characters it throws, because `fromItem` rejects anything longer.
     */
    public net.minecraft.world.item.ItemStack item() {
        var tag = new net.minecraft.nbt.CompoundTag();
        String json = JSON.toJson(this);
        if (json.length() > 30_000) throw new IllegalStateException("Dinopedia snapshot exceeds menu limit");
        tag.putString("Dinopedia", json);
        var item = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER);
        item.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(tag));
        return item;
    }

    /**
     * Every failure returns null rather than throwing. A missing key reads as "", which is
     * rejected along with oversized strings.
     */
    public static DinopediaData fromItem(net.minecraft.world.item.ItemStack item) {
        var custom = item.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        if (custom == null) return null;
        String json = custom.copyTag().getStringOr("Dinopedia", "");
        if (json.isEmpty() || json.length() > 30_000) return null;
        try {
            DinopediaData data = JSON.fromJson(json, DinopediaData.class);
            // Checks that the kind is one of the three known values, that a non-host species is
            // known to FossilSpecies, that both lists are present, and that there are at most 32
            // rows and 512 foods.
            if (data == null || (!"host".equals(data.kind)
                    && FossilSpecies.find(data.species) == null)
                    || !Set.of("egg", "creature", "host").contains(data.kind)
                    || data.rows == null || data.foods == null
                    || data.rows.size() > 32 || data.foods.size() > 512) return null;
            // Hosts skip the FossilSpecies lookup, so their species must instead parse as an
            // identifier and exist in the entity-type registry.
            if ("host".equals(data.kind)) {
                var hostId = Identifier.tryParse(data.species);
                if (hostId == null || BuiltInRegistries.ENTITY_TYPE.getOptional(hostId).isEmpty()) return null;
            }
            // Gson can leave entries or record fields null, so every row and food is checked, and
            // negative food points are rejected.
            if (data.rows.stream().anyMatch(row -> row == null || row.label == null || row.value == null)) return null;
            if (data.foods.stream().anyMatch(food -> food == null || Identifier.tryParse(food.id) == null
                    || food.points < 0)) return null;
            return data;
        } catch (RuntimeException exception) {
            return null;
        }
    }
}
