// Stand-in for Minecraft's AdvancementProgress (host program, not rebuilt): whether a player has an advancement.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean isDone() { return done; }
    /**
     * One flag; the game grants and revokes named criteria instead.
     */
    public void grant() { done = true; }
    public void revoke() { done = false; }
}
