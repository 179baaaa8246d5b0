/*
 * Declares a mount's swim traits: amphibious flag, swimming ability and swim speed.
 */
package net.garnotec.fossilsport;

public interface PrehistoricSwimmer {
    boolean isAmphibious();
    boolean canSwim();
    double swimSpeed();
}
