/*
 * Maps fossil tokens to vanilla entity types using vanilla_revival.json, and hatches those mapped
 * as birds. type finds the token's entry, checks that its mobType equals the requested source, and
 * resolves the token as an id in the default namespace. birdSpecies and hatchBird both go through
 * type with "VANILLA_BIRD".
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class FossilsVanillaRevival {
    private static final JsonObject MAPPINGS = FossilsFood.read("vanilla_revival.json");

    public static EntityType<?> type(String fossilToken, String source) {
        var data = MAPPINGS.getAsJsonObject(fossilToken);
        // For example, the token "chicken" with mobType "VANILLA_BIRD" resolves the
        // default-namespace id chicken. A missing entry, a different source or an unregistered id
        // gives null.
        return data != null && data.get("mobType").getAsString().equals(source)
                ? BuiltInRegistries.ENTITY_TYPE
                .getOptional(Identifier.withDefaultNamespace(fossilToken)).orElse(null)
                : null;
    }

    public static String birdSpecies(ItemStack stack) {
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Only item ids of the form fossil:egg_item_<token> qualify; fossil:egg_item_parrot yields
        // "parrot" if that token is mapped as a bird.
        if (!id.getNamespace().equals("fossil") || !id.getPath().startsWith("egg_item_")) return null;
        var token = id.getPath().substring("egg_item_".length());
        return type(token, "VANILLA_BIRD") != null ? token : null;
    }

    public static List<Mob> hatchBird(String fossilToken, ServerLevel level, Vec3 position) {
        var type = type(fossilToken, "VANILLA_BIRD");
        // Failure is reported as null, not as an empty list: no mapping, an entity that is not a
        // Mob, or a level that refuses the entity.
        if (type == null) return null;
        if (!(type.create(level, EntitySpawnReason.BREEDING) instanceof Mob mob)) return null;
        // Random yaw between 0 and 360 degrees, level pitch.
        mob.snapTo(position.x, position.y, position.z, level.getRandom().nextFloat() * 360F, 0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.BREEDING, null);
        // Set after finalizeSpawn, so ageable hatchlings start at the baby age.
        if (mob instanceof AgeableMob child) child.setAge(AgeableMob.BABY_START_AGE);
        // A one-element list only when the level accepted the new entity.
        return level.addFreshEntity(mob) ? List.of(mob) : null;
    }

    private FossilsVanillaRevival() {
    }
}
