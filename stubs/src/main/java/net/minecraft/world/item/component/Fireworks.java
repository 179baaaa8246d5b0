// Stand-in for Minecraft's Fireworks component (host program, not rebuilt): a rocket's flight time and bursts.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {}
