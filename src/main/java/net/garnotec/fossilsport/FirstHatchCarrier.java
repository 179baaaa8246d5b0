/*
 * Gets and sets a flag that marks a creature's first hatch.
 */
package net.garnotec.fossilsport;

public interface FirstHatchCarrier {
    boolean fossils$firstHatch();

    void fossils$setFirstHatch(boolean first);
}
