// Stand-in for GeckoLib's GeoEntity (outside mod, not rebuilt): an animated entity; one manager per entity id.
package com.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    /** Plays a triggerable animation on the named controller of this entity. */
    default void triggerAnim(String controllerName, String animationName) {
        // Triggers on this side's manager even on a server, unlike GeckoLib, which there sends the
        // trigger to tracking clients.
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animationName);
    }
}
