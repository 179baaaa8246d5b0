/*
 * Makes livestock-like mobs flee from prehistoric creatures whose diet includes meat. A flee goal
 * is attached whenever an entity loads on the server. After each successful data pack reload,
 * every loaded entity in all levels is swept again, because tag membership can change with the
 * reload. attach skips mobs that already carry the goal, so neither path adds it twice. The goal
 * re-checks the config switch and livestock status on each use, so turning the option off or
 * leaving the tag stops flight without removing the goal.
 */
package net.garnotec.fossilsport;

import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.GoalSelector;

/**
 * Gives livestock mobs a single goal to flee from meat-eating prehistoric creatures.
 */
public final class FossilsLivestock {
    /**
     * Entity type tag in this mod's namespace. isLivestock checks it before trying the class-name
     * fallback.
     */
    public static final TagKey<EntityType<?>> LIVESTOCK = TagKey.create(Registries.ENTITY_TYPE,
        FossilsRegistry.id("livestock"));

    public static void initialize() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> attach(entity));
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // Nothing is reattached after a failed reload.
            if (!success) {
                return;
            }
            for (ServerLevel level : server.getAllLevels()) {
                for (var entity : level.getAllEntities()) {
                    attach(entity);
                }
            }
        });
    }

    private static void attach(Entity entity) {
        if (entity instanceof PathfinderMob mob && isLivestock(mob)) {
            GoalSelector goals = mob.getGoalSelector();
            // The check goes by goal class, so reloads and repeated loads never stack a second
            // FearGoal on one mob.
            if (goals.getAvailableGoals().stream().noneMatch(goal -> goal.getGoal() instanceof FearGoal)) {
                goals.addGoal(1, new FearGoal(mob));
            }
        }
    }

    private static boolean isLivestock(PathfinderMob mob) {
        if (mob.getType().builtInRegistryHolder().is(LIVESTOCK)) {
            return true;
        }
        // The fallback matches the runtime class's simple name, so mobs outside the tag can still
        // qualify; for example, "HighlandCow" matches "Cow". Operator precedence ties the piglin
        // exclusion to the Pig test only, so "PiglinBrute" fails that test.
        String type = mob.getClass().getSimpleName();
        return type.contains("Cow") || type.contains("Sheep") || type.contains("Pig") && !type.toLowerCase(Locale.ROOT).contains("piglin")
            || type.contains("Chicken") || type.contains("Rabbit") || type.contains("Peacock") || type.contains("Goat")
            || type.contains("Ferret") || type.contains("Hedgehog") || type.contains("Peahen") || type.contains("Peafowl")
            || type.contains("Sow") || type.contains("Hog");
    }

    private FossilsLivestock() {
    }

    private static final class FearGoal extends AvoidEntityGoal<NativePrehistoricEntity> {
        FearGoal(PathfinderMob mob) {
            // Flees from NativePrehistoricEntity within 12 blocks, using 1.15 walk and 1.25 sprint
            // speed modifiers. It only flees from creatures whose diet foods include MEAT.
            super(mob, NativePrehistoricEntity.class, 12F, 1.15, 1.25,
                entity -> entity instanceof NativePrehistoricEntity native_
                    && native_.profileData().diet.foods.contains(FossilsFood.Type.MEAT));
        }

        private boolean enabled() {
            // This runs on every start and continue check, so config and tag changes reach goals
            // that are already attached.
            return FossilsCareConfig.get().animalsFearDinos() && isLivestock(this.mob);
        }

        @Override
        public boolean canUse() {
            // toAvoid is filled in by super.canUse, so it is only read after that call. Tamed
            // creatures are never fled from.
            return enabled() && super.canUse() && this.toAvoid != null && !this.toAvoid.isTame();
        }

        @Override
        public boolean canContinueToUse() {
            // toAvoid still holds the target found by canUse. The tame test ends the flight if the
            // creature is tamed mid-chase.
            return enabled() && this.toAvoid != null && !this.toAvoid.isTame() && super.canContinueToUse();
        }
    }
}
