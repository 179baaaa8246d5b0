/*
 * Gives each fossil species a revival route, read once from revival_routes.json when the class
 * loads. It finds bird species from egg item ids and spawns native children: prepare builds, ages,
 * owns and places a child without adding it. hatch adds one child. hatchBirdBatch adds all of a
 * batch or discards them all.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class FossilsRevival {
	public enum Route {INCUBATING, BIRD, FISH_RELEASE, DIRECT, EMBRYO}

	private static final Map<FossilSpecies, Route> ROUTES = new EnumMap<>(FossilSpecies.class);

	static {
		var root = FossilsFood.read("revival_routes.json");
		// The file must hold exactly one entry per species; an unknown route name makes valueOf
		// throw, so class loading fails.
		if (root.size() != FossilSpecies.values().length) throw new IllegalStateException("Incomplete revival route inventory");
		for (var species : FossilSpecies.values()) ROUTES.put(species, Route.valueOf(root.getAsJsonObject(species.id()).get("route").getAsString()));
	}

	public static Route route(FossilSpecies species) {
		// Every species is filled in at load, so the check only trips for a null species.
		return Objects.requireNonNull(ROUTES.get(species), "Unknown revival identity");
	}

	public static FossilSpecies birdSpecies(ItemStack stack) {
		var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (!id.getNamespace().equals("fossil")) return null;
		var path = id.getPath();
		// egg_item_ is tested first because those paths also start with egg_; e.g. egg_item_abc
		// gives abc, and other paths give an empty key.
		var key = path.startsWith("egg_item_") ? path.substring("egg_item_".length())
				: path.startsWith("egg_") ? path.substring("egg_".length()) : "";
		var species = FossilSpecies.find(key);
		return species == null || route(species) != Route.BIRD ? null : species;
	}

	public static boolean cultivatedBird(ItemStack stack) {
		// Only the egg_item_ form counts as cultivated.
		return birdSpecies(stack) != null && BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().startsWith("egg_item_");
	}

	public static Item ordinaryBirdEgg(FossilSpecies species) {
		if (route(species) != Route.BIRD) throw new IllegalArgumentException("Not a bird egg: " + species);
		return BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("egg_" + species.id())).orElseThrow(() -> new IllegalStateException("Missing bird egg: " + species));
	}

	/**
	 * Spawn a native child or nothing; returns null when nothing was spawned.
	 */
	public static Mob hatch(FossilSpecies species, ServerLevel level, Vec3 center, Player imprinter, boolean cultivated) {
		var baby = prepare(species, level, center, imprinter, cultivated);
		if (baby == null || !level.addFreshEntity(baby)) return null;
		// A child that was not cultivated and is not a fish release sets the second flag; the
		// INCUBATING route sets the third.
		FossilsAdvancements.committedHatch(baby, imprinter, !cultivated && route(species) != Route.FISH_RELEASE, route(species) == Route.INCUBATING);
		return baby;
	}

	/**
	 * Spawn every requested bird child, or discard all prepared children and
	 * return null if any of them cannot be prepared or added.
	 */
	public static List<Mob> hatchBirdBatch(FossilSpecies species, ServerLevel level, Vec3 center, Player owner, int count) {
		// Only batches of 1 or 4 are accepted.
		if (species == null || route(species) != Route.BIRD || (count != 1 && count != 4)) throw new IllegalArgumentException("Invalid bird hatch transaction");
		var hatched = new ArrayList<Mob>();
		try {
			// Every child is prepared before any is added, so a preparation failure spawns
			// nothing. If an add fails partway, abort also discards the children already added.
			for (int i = 0; i < count; i++) {
				var baby = prepare(species, level, center, owner, true);
				if (baby == null) return abort(hatched);
				hatched.add(baby);
			}
			for (var baby : hatched) if (!level.addFreshEntity(baby)) return abort(hatched);
			return List.copyOf(hatched);
		} catch (RuntimeException error) {
			// Any runtime error is logged and rolls back the batch like a failure.
			FossilsPort.LOGGER.error("Bird hatch transaction rejected for {}", species, error);
			return abort(hatched);
		}
	}

	/**
	 * Always returns null, so callers can return its result directly.
	 */
	private static List<Mob> abort(List<Mob> preparedChildren) {
		preparedChildren.forEach(Mob::discard);
		return null;
	}

	/**
	 * Returns null for non-native species or a failed creation. Prehistoric children get an owner
	 * when cultivated or when their taming is IMPRINTING. Terror birds always get one, and small
	 * herbivores do too except DRYOSAURUS, when an imprinter is given.
	 */
	public static Mob prepare(FossilSpecies species, ServerLevel level, Vec3 center, Player imprinter, boolean cultivated) {
		if (!FossilsNativeEntities.isNative(species)) return null;
		var created = FossilsNativeEntities.create(species, level, EntitySpawnReason.BREEDING);
		if (created == null) return null;
		if (created instanceof NativePrehistoricEntity native_) {
			native_.applyCultivationAge();
			if (imprinter != null && (cultivated || native_.profileData().taming == PrehistoricProfile.Taming.IMPRINTING)) native_.assignOwner(imprinter);
		} else if (created instanceof NativeFishEntity fish) {
			fish.setFishAge(0);
		} else {
			if (created instanceof AgeableMob ageable) ageable.setBaby(true);
			if (created instanceof NativeTerrorBirdEntity terror) {
				terror.applyCultivationAge();
				if (imprinter != null) terror.assignOwner(imprinter);
			}
			if (created instanceof NativeSmallHerbivoreEntity herbivore) {
				herbivore.applyCultivationAge();
				if (imprinter != null && species != FossilSpecies.DRYOSAURUS) herbivore.assignOwner(imprinter);
			}
		}
		// Fish-release children spawn 0.5 higher, and each child faces a random yaw from 0 to 360.
		created.snapTo(center.x, center.y + (route(species) == Route.FISH_RELEASE ? 0.5 : 0), center.z, level.getRandom().nextFloat() * 360, 0);
		// Non-fish children are always persistent; released fish are persistent only when the care
		// config says so.
		if (route(species) != Route.FISH_RELEASE || FossilsCareConfig.get().fishArePersistent()) created.setPersistenceRequired();
		created.addTag("fossil_native_species");
		return created;
	}

	private FossilsRevival() {
	}
}
