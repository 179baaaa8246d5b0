/*
 * Registers the creature-care content: egg entity types, the feeder's block entity and menu, the
 * ordinary bird eggs and other food-tab items, and every sound event. initialize must run once
 * before any of the public static fields are read, since they stay null until then. sound only
 * finds names that initialize registered through soundNames. nearestFeeder is a separate search
 * that scans the blocks around a creature for a feeder able to feed it.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Creature care: the incubating and thrown eggs, the feeder's block entity and menu, the ordinary
 * bird eggs, the growth essences, and every sound event of the mod.
 */
public final class FossilsCreatures {
    /** Blocks whose presence near a creature lifts its mood, such as plants. */
    public static final TagKey<Block> MOOD_BONUS = TagKey.create(Registries.BLOCK, FossilsRegistry.id("mood_bonus"));
    /** Feeders are searched this far sideways and half as far up and down. */
    private static final int FEEDER_RANGE = 16;

    /**
     * This field and the type, entity and menu fields below are assigned only in initialize.
     */
    public static EntityType<NativeDinosaurEgg> DINOSAUR_EGG;
    public static EntityType<NativeThrownBirdEgg> THROWN_BIRD_EGG;
    public static BlockEntityType<FeederBlockEntity> FEEDER_ENTITY;
    public static MenuType<FeederMenu> FEEDER_MENU;
    /** The dodo's ordinary egg; also what a thrown bird egg shows before its item is set. */
    public static Item DODO_BIRD_EGG;

    public static void initialize() {
        ResourceKey<EntityType<?>> eggKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("dinosaur_egg"));
        DINOSAUR_EGG = Registry.register(BuiltInRegistries.ENTITY_TYPE, eggKey.identifier(), EntityType.Builder
                .of(NativeDinosaurEgg::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(10).build(eggKey));
        // The egg is a Mob, so it cannot spawn without default attributes.
        FabricDefaultAttributeRegistry.register(DINOSAUR_EGG, NativeDinosaurEgg.createAttributes());
        ResourceKey<EntityType<?>> thrownKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("thrown_bird_egg"));
        // A quarter-block box, tracked by clients within 4 chunks and synced every 10 ticks.
        THROWN_BIRD_EGG = Registry.register(BuiltInRegistries.ENTITY_TYPE, thrownKey.identifier(), EntityType.Builder
                .<NativeThrownBirdEgg>of(NativeThrownBirdEgg::new, MobCategory.MISC).sized(0.25F, 0.25F)
                .clientTrackingRange(4).updateInterval(10).build(thrownKey));

        // The block entity type is valid only on FossilsRegistry.FEEDER, so that block field has
        // to be set before initialize runs.
        FEEDER_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, FossilsRegistry.id("feeder"),
                FabricBlockEntityTypeBuilder.create(FeederBlockEntity::new, FossilsRegistry.FEEDER).build());
        FEEDER_MENU = Registry.register(BuiltInRegistries.MENU, FossilsRegistry.id("feeder"),
                new MenuType<>(FeederMenu::new, FeatureFlags.DEFAULT_FLAGS));

        List<Item> items = new ArrayList<>();
        // Every bird-route species lays an ordinary egg, which FossilsRevival.ordinaryBirdEgg
        // looks up by this id. The dodo's always exists, since thrown eggs fall back to it.
        for (FossilSpecies species : FossilSpecies.values()) {
            // Keeps the bird-route species, plus the dodo whatever its route.
            if (FossilsRevival.route(species) != FossilsRevival.Route.BIRD && species != FossilSpecies.DODO) continue;
            Item egg = FossilsRegistry.registerItem("egg_" + species.id(), new Item.Properties().stacksTo(16), BirdEggItem::new);
            // FossilSpecies.DODO is an enum constant and always appears in values(), so this field
            // is always set once the loop ends.
            if (species == FossilSpecies.DODO) DODO_BIRD_EGG = egg;
            items.add(egg);
        }
        // The growth essences are used on young creatures (NativePrehistoricEntity.mobInteract).
        items.add(FossilsRegistry.registerItem("essence_chicken", new Item.Properties().stacksTo(16)));
        items.add(FossilsRegistry.registerItem("essence_stunted", new Item.Properties().stacksTo(16)));
        items.add(FossilsRegistry.registerItem("chicken_soup_raw", new Item.Properties().stacksTo(1)
                .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.6F).build()).usingConvertsTo(Items.BOWL)));
        items.add(FossilsRegistry.registerItem("chicken_soup_cooked", new Item.Properties().stacksTo(1)
                .food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.6F).build()).usingConvertsTo(Items.BOWL)));
        items.add(FossilsRegistry.registerItem("magic_conch", new Item.Properties().stacksTo(1)));
        // The lambda holds the list, which is filled before this line, and adds its items each
        // time the food tab is built.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FOOD_AND_DRINKS).register(entries -> items.forEach(entries::accept));

        // Each event's location is its own registry id, so sound(name) later finds it under the
        // same id.
        for (String name : soundNames()) {
            Identifier id = FossilsRegistry.id(name);
            Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        }
    }

    /**
     * Every sound the mod plays: the three voice lines of each creature profile, the terror bird
     * set the four terror birds share and the quagga's, and the single cues of the lair, the drum,
     * the tar pits and the music.
     */
    private static Set<String> soundNames() {
        // The LinkedHashSet keeps insertion order and drops repeats. If a profile id were also
        // "terror_bird" or "quagga", the registering loop would still meet that name only once.
        Set<String> names = new LinkedHashSet<>();
        List<String> voices = new ArrayList<>();
        for (PrehistoricProfile profile : PrehistoricProfile.values()) voices.add(profile.id);
        voices.add("terror_bird");
        voices.add("quagga");
        for (String voice : voices) {
            // Each voice yields three names: "quagga" gives quagga_ambient, quagga_hurt and
            // quagga_death.
            names.add(voice + "_ambient");
            names.add(voice + "_hurt");
            names.add(voice + "_death");
        }
        names.addAll(List.of("tyrannosaurus_weak", "music_mating", "music_first_dinosaur", "music_anu", "anu_death",
                "anu_living", "drum_single", "tar"));
        return names;
    }

    /** A registered fossil sound; an unknown name is a programming error. */
    public static SoundEvent sound(String name) {
        return BuiltInRegistries.SOUND_EVENT.getOptional(FossilsRegistry.id(name))
                .orElseThrow(() -> new IllegalArgumentException("Unregistered Fossils sound " + name));
    }

    /**
     * The nearest feeder in loaded chunks around the creature that holds food of its diet, or null.
     */
    public static BlockPos nearestFeeder(NativePrehistoricEntity mob) {
        // The search is centred on the creature's block position, so the distances below are
        // measured from that block.
        BlockPos origin = mob.blockPosition();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // The box spans 33 x 17 x 33 = 18513 positions: 16 blocks each way sideways, and 8 up and
        // down.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-FEEDER_RANGE, -FEEDER_RANGE / 2, -FEEDER_RANGE),
                origin.offset(FEEDER_RANGE, FEEDER_RANGE / 2, FEEDER_RANGE))) {
            // Unloaded chunks are skipped so the scan never loads them. A block entity that is not
            // a feeder, or a feeder without food for this creature, is passed over.
            if (!mob.level().hasChunkAt(pos)
                    || !(mob.level().getBlockEntity(pos) instanceof FeederBlockEntity feeder) || !feeder.canFeed(mob)) {
                continue;
            }
            // Squared distance is enough for comparing, so no square root is taken.
            double distance = pos.distSqr(origin);
            // Strict less-than keeps the first feeder found when two are equally near.
            if (distance < bestDistance) {
                // betweenClosed hands back one mutable position that it moves at each step, so the
                // kept position must be copied.
                best = pos.immutable();
                bestDistance = distance;
            }
        }
        return best;
    }

    private FossilsCreatures() {}
}
