// Stand-in for Minecraft's InsideBlockEffectApplier (host program, not rebuilt): collects what the blocks an entity is
// inside do to it.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = (type, effect) -> {};

    void apply(InsideBlockEffectType type, Consumer<Entity> effect);

    default void apply(InsideBlockEffectType type) {}

    enum InsideBlockEffectType {
        FREEZE,
        CLEAR_FREEZE,
        FIRE_IGNITE,
        EXTINGUISH,
        LAVA_IGNITE
    }
}
