/*
 * Persists, for the whole server, which pregnancy UUIDs have already produced a birth, each mapped
 * to its host UUID and embryo string. get resolves the ledger from the overworld's data storage
 * whatever level is passed, so all dimensions share one instance; record stores each pregnancy
 * once and marks the data dirty for saving, and find returns null for unknown pregnancies.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class FossilsBirthLedger extends SavedData {
	public static final Codec<FossilsBirthLedger> CODEC = Codec.unboundedMap(UUIDUtil.STRING_CODEC, Birth.CODEC)
			.fieldOf("completed").codec().xmap(FossilsBirthLedger::new, ledger -> Map.copyOf(ledger.completed));
	public static final SavedDataType<FossilsBirthLedger> TYPE = new SavedDataType<>(FossilsRegistry.id("completed_births"),
			FossilsBirthLedger::new, CODEC, null);

	private final Map<UUID, Birth> completed;

	public FossilsBirthLedger() {
		this(Map.of());
	}

	private FossilsBirthLedger(Map<UUID, Birth> completed) {
		// Copied into a HashMap because the no-argument constructor passes an immutable Map.of(),
		// and record must be able to put into it.
		this.completed = new HashMap<>(completed);
	}

	public static FossilsBirthLedger get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public Birth find(UUID pregnancy) {
		return this.completed.get(pregnancy);
	}

	/**
	 * Write-once: a repeat call for a recorded pregnancy stores nothing and returns true only if
	 * host and embryo both match the stored entry, so a second call with another embryo returns
	 * false; null arguments throw before any change.
	 */
	public boolean record(UUID pregnancy, UUID host, String embryo) {
		Birth birth = new Birth(Objects.requireNonNull(host), Objects.requireNonNull(embryo));
		Birth prior = this.completed.get(Objects.requireNonNull(pregnancy));
		if (prior != null) {
			return prior.equals(birth);
		}
		this.completed.put(pregnancy, birth);
		setDirty();
		return true;
	}

	public record Birth(UUID host, String embryo) {
		private static final Codec<Birth> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				UUIDUtil.STRING_CODEC.fieldOf("host").forGetter(Birth::host),
				Codec.STRING.fieldOf("embryo").forGetter(Birth::embryo)).apply(instance, Birth::new));
	}
}
