package net.garnotec.minecraft.seal.combat;

import net.minecraft.world.entity.LivingEntity;

/** Carry relation between a primed TNT and the living entity holding it. */
public interface CarriedTnt {
	/** Live carrier resolved in the TNT's own level, or null when absent. */
	LivingEntity garnotec$carrier();
	/** Server-only; null clears the carrier, a carrier from another level is rejected. */
	void garnotec$carrier(LivingEntity carrier);
	/** Server-owned armed state, synced to clients. */
	boolean garnotec$armed();
	/**
	 * Server-only; false makes clients skip the TNT's tick entirely, while the server keeps
	 * ticking it.
	 */
	void garnotec$armed(boolean armed);
}
