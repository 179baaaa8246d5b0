/*
 * Registers the comfy effect at startup and keeps its holder and a client flag in static fields
 * that other code reads. initialize() must run before anything reads COMFY_EFFECT.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * The rest a comfy bed gives. The effect is granted when a player wakes in a comfy bed
 * (mixin/ComfyBedWakeMixin) and halves the player's visibility while it lasts.
 */
public final class FossilsMuseum {
    /**
     * Null until initialize() runs; the mixins check for that.
     */
    public static Holder<MobEffect> COMFY_EFFECT;
    /**
     * Set by the client initializer. While it is set, a comfy bed lets its user sleep wherever the
     * bed rule allows setting the spawn point.
     */
    public static boolean clientSleepTimeRule;

    /**
     * Fills COMFY_EFFECT under the id built by FossilsRegistry.id, with the effect colour given as
     * a packed RGB int; the empty anonymous subclass adds no behaviour of its own.
     */
    public static void initialize() {
        // A plain beneficial effect: its whole behaviour lives in the two comfy bed mixins.
        COMFY_EFFECT = Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, FossilsRegistry.id("comfy"),
                new MobEffect(MobEffectCategory.BENEFICIAL, 0xE8C9A0) {});
    }

    /**
     * No instances: everything here is static.
     */
    private FossilsMuseum() {}
}
