/*
 * Stores per-level boss arena records, keyed by origin block, in the level's saved data. An arena
 * moves through begin, then attach for its boss, then finish when the fight ends, then repeated
 * settle calls. Settle reports a victory and places the rewards. While any arena is active or
 * holds an unsettled victory, no arena can begin. Rewards use UUIDs derived from the boss UUID, so
 * repeated settle calls find earlier rewards and do not make copies.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class AnuArenaState extends SavedData {
	/**
	 * Arenas are saved as a list and loaded back into a map keyed by origin. If two entries share
	 * an origin, the later one wins.
	 */
	public static final Codec<AnuArenaState> CODEC = Arena.CODEC.listOf().fieldOf("arenas").codec()
			.xmap(AnuArenaState::new, state -> List.copyOf(state.arenas.values()));
	public static final SavedDataType<AnuArenaState> TYPE = new SavedDataType<>(FossilsRegistry.id("anu_arenas"),
			AnuArenaState::new, CODEC, null);
	/**
	 * Insertion order is kept, so arenas save and iterate in the order they were first added.
	 */
	private final Map<BlockPos, Arena> arenas = new LinkedHashMap<>();

	public AnuArenaState() {
	}

	private AnuArenaState(List<Arena> entries) {
		entries.forEach(arena -> arenas.put(arena.origin(), arena));
	}

	public static AnuArenaState get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}

	public boolean active(BlockPos origin) {
		Arena arena = arenas.get(origin);
		return arena != null && arena.active();
	}

	public boolean begin(BlockPos origin, Collection<BlockPos> barriers) {
		if (!canBegin()) {
			return false;
		}
		Arena previous = arenas.get(origin);
		if (previous != null && previous.victoryAt() != 0L && !previous.settled()) {
			return false;
		}
		// The key is made immutable so that a mutable position passed in cannot change the key
		// later. The boss is cleared and the win count is carried over from the previous record.
		arenas.put(origin.immutable(), new Arena(origin.immutable(), List.copyOf(barriers), Optional.empty(), true, previous == null ? 0 : previous.victories()));
		setDirty();
		return true;
	}

	public boolean canBegin() {
		return arenas.values().stream().noneMatch(arena -> arena.active() || arena.victoryAt() != 0L && !arena.settled());
	}

	/**
	 * Fails if the arena is missing or inactive, or if it already has a boss, so each fight binds
	 * exactly one boss.
	 */
	public boolean attach(BlockPos origin, UUID boss) {
		Arena arena = arenas.get(origin);
		if (arena == null || !arena.active() || arena.boss().isPresent()) {
			return false;
		}
		arenas.put(origin, new Arena(origin, arena.barriers(), Optional.of(boss), true, arena.victories()));
		setDirty();
		return true;
	}

	public Optional<UUID> boss(BlockPos origin) {
		Arena arena = arenas.get(origin);
		return arena == null ? Optional.empty() : arena.boss();
	}

	/**
	 * Clears the boss only when it matches the given UUID. The arena stays active, so another boss
	 * can be attached.
	 */
	public void rejectedSpawn(BlockPos origin, UUID boss) {
		Arena arena = arenas.get(origin);
		if (arena != null && arena.active() && arena.boss().filter(boss::equals).isPresent()) {
			arenas.put(origin, new Arena(origin, arena.barriers(), Optional.empty(), true, arena.victories()));
			setDirty();
		}
	}

	/**
	 * Loops over a copy so the map can be updated inside the loop. A defeat records victoryAt as
	 * 0, which settle skips. The reward position falls back to the origin when the boss entity is
	 * not loaded.
	 */
	public void finish(ServerLevel level, UUID boss, boolean victory) {
		for (Arena arena : List.copyOf(arenas.values())) {
			if (!arena.active() || arena.boss().filter(boss::equals).isEmpty()) {
				continue;
			}
			for (BlockPos pos : arena.barriers()) {
				if (level.getBlockEntity(pos) instanceof AnuBarrierBlockEntity barrier) {
					barrier.disable();
				}
			}
			Entity entity = level.getEntity(boss);
			arenas.put(arena.origin(), new Arena(arena.origin(), arena.barriers(), arena.boss(), false,
					arena.victories() + (victory ? 1 : 0), victory ? System.currentTimeMillis() : 0L,
					entity == null ? arena.origin() : entity.blockPosition(), false, false, false));
			setDirty();
		}
	}

	public List<Arena> snapshot() {
		return List.copyOf(arenas.values());
	}

	public void settle(ServerLevel level) {
		for (Arena arena : List.copyOf(arenas.values())) {
			// Settle skips arenas that are still running, lost fights (victoryAt 0) and arenas
			// with no boss.
			if (arena.active() || arena.victoryAt() == 0L || arena.boss().isEmpty()) {
				continue;
			}
			UUID fight = arena.boss().orElseThrow();
			// A settled arena only has its key's pickup delay cleared.
			if (arena.settled()) {
				if (level.getEntity(rewardId(fight, "key")) instanceof ItemEntity item && item.hasPickUpDelay()) {
					item.setNoPickUpDelay();
				}
				continue;
			}
			boolean accepted = arena.accepted();
			try {
				if (!accepted) {
					// Save the level before reporting the victory.
					level.save(null, true, false);
					// An IllegalStateException from the provider is treated as not ready. The
					// arena is retried on the next settle call without saving any progress.
					accepted = AnuTravel.provider().victory(level, fight, arena.victoryAt());
				}
			} catch (IllegalStateException notReady) {
				continue;
			}
			// Rewards wait until the victory is accepted and the reward chunk is loaded.
			if (!accepted || !level.hasChunkAt(arena.rewardPosition())) {
				continue;
			}
			boolean doorway = arena.doorway();
			boolean key = arena.key();
			// The doorway counts as placed if an entity with its derived UUID already exists.
			// Otherwise it counts as placed only when adding it succeeds.
			if (!doorway) {
				UUID id = rewardId(fight, "doorway");
				if (level.getEntity(id) != null) {
					doorway = true;
				} else {
					AnuDead dead = FossilsAnu.ANU_DEAD.create(level, EntitySpawnReason.TRIGGERED);
					if (dead != null) {
						dead.setUUID(id);
						dead.snapTo(arena.rewardPosition(), 0.0f, 0.0f);
						doorway = level.addFreshEntity(dead);
					}
				}
			}
			if (!key) {
				UUID id = rewardId(fight, "key");
				if (level.getEntity(id) instanceof ItemEntity existing && existing.getItem().is(FossilsProgression.ANCIENT_KEY)) {
					// The key for this fight already exists; never issue a second one.
					level.save(null, true, false);
					key = true;
				} else {
					BlockPos pos = arena.rewardPosition();
					// The key is centred in the reward block by adding 0.5 on each axis.
					ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(FossilsProgression.ANCIENT_KEY));
					item.setUUID(id);
					// Keep the reward from despawning.
					item.setExtendedLifetime();
					// At first the key cannot be picked up. It becomes collectable only after the
					// record with key set to true has been stored and the level saved.
					item.setNeverPickUp();
					level.addFreshEntity(item);
				}
			}
			arenas.put(arena.origin(), new Arena(arena.origin(), arena.barriers(), arena.boss(), arena.active(),
					arena.victories(), arena.victoryAt(), arena.rewardPosition(), accepted, doorway, key));
			setDirty();
			if (key) {
				level.save(null, true, false);
				if (level.getEntity(rewardId(fight, "key")) instanceof ItemEntity item) {
					item.setNoPickUpDelay();
				}
			}
		}
	}

	/**
	 * Builds a name-based UUID from "<fight uuid>:<kind>". The same fight and kind always give the
	 * same UUID, for example for "key" and for "doorway".
	 */
	private static UUID rewardId(UUID fight, String kind) {
		return UUID.nameUUIDFromBytes((fight + ":" + kind).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The last five components track settlement. victoryAt is in milliseconds since the epoch and
	 * is 0 for no victory.
	 */
	public record Arena(BlockPos origin, List<BlockPos> barriers, Optional<UUID> boss, boolean active, int victories,
			long victoryAt, BlockPos rewardPosition, boolean accepted, boolean doorway, boolean key) {
		/** Creates an arena with no recorded victory or rewards. */
		public Arena(BlockPos origin, List<BlockPos> barriers, Optional<UUID> boss, boolean active, int victories) {
			// The reward position starts at the origin.
			this(origin, barriers, boss, active, victories, 0L, origin, false, false, false);
		}

		public boolean settled() {
			return accepted && doorway && key;
		}

		/**
		 * Optional fields fall back to defaults for older saves. A missing reward_position loads
		 * as BlockPos.ZERO, not as the origin.
		 */
		static final Codec<Arena> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				BlockPos.CODEC.fieldOf("origin").forGetter(Arena::origin),
				BlockPos.CODEC.listOf().fieldOf("barriers").forGetter(Arena::barriers),
				UUIDUtil.STRING_CODEC.optionalFieldOf("boss").forGetter(Arena::boss),
				Codec.BOOL.fieldOf("active").forGetter(Arena::active),
				Codec.INT.optionalFieldOf("victories", 0).forGetter(Arena::victories),
				Codec.LONG.optionalFieldOf("victory_at", 0L).forGetter(Arena::victoryAt),
				BlockPos.CODEC.optionalFieldOf("reward_position", BlockPos.ZERO).forGetter(Arena::rewardPosition),
				Codec.BOOL.optionalFieldOf("accepted", false).forGetter(Arena::accepted),
				Codec.BOOL.optionalFieldOf("doorway", false).forGetter(Arena::doorway),
				Codec.BOOL.optionalFieldOf("key", false).forGetter(Arena::key)
		).apply(instance, Arena::new));
	}
}
