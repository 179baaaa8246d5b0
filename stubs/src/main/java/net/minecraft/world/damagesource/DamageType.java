// Stand-in for Minecraft's DamageType (host program, not rebuilt): a kind of damage, by message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) { this(msgId, 0.1F); }
}
