/*
 * Armed-entity render state extended with one flying flag.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;

public final class AnuRenderState extends ArmedEntityRenderState {
    public boolean flying;
}
