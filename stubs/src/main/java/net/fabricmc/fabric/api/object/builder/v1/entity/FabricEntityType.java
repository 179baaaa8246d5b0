// Stand-in for Fabric API's FabricEntityType (outside library, not served): Fabric's additions to entity type
// builders; a mob builder's spawn placement and default attributes are registered when the type is built.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.levelgen.Heightmap;

public interface FabricEntityType {
    interface Builder<T extends net.minecraft.world.entity.Entity> {
        static <T extends net.minecraft.world.entity.Mob> EntityType.Builder<T> createMob(EntityType.EntityFactory<T> factory, MobCategory category, UnaryOperator<Mob<T>> mobBuilder) {
            Mob<T> mob = mobBuilder.apply(new Mob<>());
            return EntityType.Builder.of(factory, category).whenBuilt(type -> {
                if (mob.defaultAttributes != null) DefaultAttributes.put(type, mob.defaultAttributes.get().build());
                if (mob.placement != null) SpawnPlacements.register(type, mob.placement, mob.heightmap, mob.predicate);
            });
        }

        /** The mob settings of a type being built. */
        final class Mob<T extends net.minecraft.world.entity.Mob> {
            private Supplier<AttributeSupplier.Builder> defaultAttributes;
            private SpawnPlacementType placement;
            private Heightmap.Types heightmap;
            private SpawnPlacements.SpawnPredicate<T> predicate;

            public Mob<T> spawnPlacement(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
                this.placement = placement;
                this.heightmap = heightmap;
                this.predicate = predicate;
                return this;
            }

            public Mob<T> defaultAttributes(Supplier<AttributeSupplier.Builder> defaultAttributes) {
                this.defaultAttributes = defaultAttributes;
                return this;
            }
        }
    }
}
