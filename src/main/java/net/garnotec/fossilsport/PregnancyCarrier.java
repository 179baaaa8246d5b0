package net.garnotec.fossilsport;

/** Gives access to an entity's pregnancy state. */
public interface PregnancyCarrier {
	/**
	 * Implementers expose their pregnancy state through this accessor.
	 */
	FossilsPregnancy fossils$pregnancy();
}
