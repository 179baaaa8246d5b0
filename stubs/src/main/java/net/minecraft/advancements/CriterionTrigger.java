// Stand-in for Minecraft's CriterionTrigger (host program, not rebuilt): a registered kind of advancement criterion.
package net.minecraft.advancements;

/**
 * Declares none of the game's listener methods.
 */
public interface CriterionTrigger<T> {
}
