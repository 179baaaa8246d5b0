/*
 * Contract for one phase of the Anu fight: a phase names its AnuPhase, saves and loads its own
 * state, ticks separately on each side, reacts to damage, and is begun and then ended.
 */
package net.garnotec.fossilsport;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface AnuPhaseInstance {
    void save(ValueOutput output);

    void load(ValueInput input);

    void doClientTick();

    void doServerTick();

    AnuPhase getPhase();

    void onHurt(DamageSource pDamageSource, float pDamage);

    void begin(int pTicks);

    void end();

    SoundEvent getAmbientSound();

    boolean isFlying();
}
