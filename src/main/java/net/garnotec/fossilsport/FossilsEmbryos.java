/*
 * Decides which embryo identities are valid and turns one into a newborn. Identities are
 * namespaced ids. A "fossil" id must name a species whose revival route is EMBRYO, and a
 * "minecraft" id must name an entry marked MAMMAL in vanilla_revival.json, which is read once when
 * the class loads. prepareChild builds the child without adding it to the level, and
 * legacyIdentity maps old bare names onto the same scheme.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;

/**
 * Embryo identities carried by syringes and pregnant hosts: "fossil:<species>" for the mammals
 * revived by embryo, "minecraft:<animal>" for the vanilla mammals of vanilla_revival.json. The
 * same vanilla mammals are the hosts that can carry them.
 */
public final class FossilsEmbryos {
    /**
     * Read once when the class loads; every later check uses this copy.
     */
    private static final JsonObject VANILLA = FossilsFood.read("vanilla_revival.json");

    private static boolean vanillaMammal(String key) {
        JsonObject data = VANILLA.getAsJsonObject(key);
        // A key absent from the file counts as not a mammal instead of failing.
        return data != null && data.get("mobType").getAsString().equals("MAMMAL");
    }

    /** Whether the identity names an embryo species, fossil or vanilla. */
    public static boolean validIdentity(String identity) {
        Identifier id = Identifier.tryParse(identity);
        // Text that does not parse as an id is rejected here, before any lookup.
        if (id == null) return false;
        if (id.getNamespace().equals("fossil")) {
            FossilSpecies species = FossilSpecies.find(id.getPath());
            return species != null && FossilsRevival.route(species) == FossilsRevival.Route.EMBRYO;
        }
        // Any namespace other than these two is never valid.
        return id.getNamespace().equals("minecraft") && vanillaMammal(id.getPath());
    }

    /** Hosts are the vanilla mammals that embryos can be taken from. */
    public static boolean eligibleHost(Animal host) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(host.getType());
        // Only the minecraft namespace is checked, so animals from other namespaces are never
        // hosts.
        return id.getNamespace().equals("minecraft") && vanillaMammal(id.getPath());
    }

    /** The type the embryo grows into, or null if the identity is invalid or the type is missing. */
    public static EntityType<?> type(String identity) {
        return validIdentity(identity)
                ? BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(identity)).orElse(null) : null;
    }

    /**
     * The newborn at the host's side, not yet added to the level: a revived mammal gets its
     * cultivation age; anything ageable is made a baby. Null if it cannot be made.
     */
    public static Mob prepareChild(String identity, Animal host) {
        if (!(host.level() instanceof ServerLevel level)) return null;
        Identifier id = Identifier.tryParse(identity);
        if (id == null || !validIdentity(identity)) return null;
        if (id.getNamespace().equals("fossil")) {
            // Fossil mammals are built by FossilsRevival.prepare at the host's position.
            return FossilsRevival.prepare(FossilSpecies.find(id.getPath()), level, host.position(), null, false);
        }
        EntityType<?> type = type(identity);
        // A type that creates nothing, or something that is not a Mob, gives null.
        if (type == null || !(type.create(level, EntitySpawnReason.BREEDING) instanceof Mob child)) return null;
        // Placed at the host's position, facing a random yaw in [0, 360) with zero pitch.
        child.snapTo(host.getX(), host.getY(), host.getZ(), level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (child instanceof AgeableMob ageable) ageable.setBaby(true);
        // Marked persistent so the newborn does not despawn.
        child.setPersistenceRequired();
        return child;
    }

    /**
     * Maps an embryo saved by the old mammal component, a bare or upper-case name such as "PIG" or
     * "mammoth", onto an identity. Names that match nothing are returned unchanged.
     */
    public static String legacyIdentity(String legacy) {
        // Empty names and names that already carry a namespace pass through unchanged.
        if (legacy.isEmpty() || legacy.contains(":")) return legacy;
        String name = legacy.toLowerCase(Locale.ROOT);
        // Fossil is tried first: "PIG" becomes "pig", and "fossil:pig" is used only if it is a
        // valid fossil identity; otherwise "minecraft:pig" is checked next.
        if (validIdentity("fossil:" + name)) return "fossil:" + name;
        if (validIdentity("minecraft:" + name)) return "minecraft:" + name;
        return legacy;
    }

    private FossilsEmbryos() {}
}
