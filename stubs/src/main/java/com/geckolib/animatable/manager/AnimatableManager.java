// Stand-in for GeckoLib's AnimatableManager (outside mod, not rebuilt): the controllers an animatable registers, by
// name.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() { return Map.copyOf(controllers); }

    /** Triggers the named animation on the named controller; false when either is missing. */
    public boolean tryTriggerAnimation(String controllerName, String animationName) {
        // A null controller name matches no controller here, unlike GeckoLib, which then tries
        // each controller in turn.
        AnimationController<?> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animationName);
    }

    public static final class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                if (manager.controllers.putIfAbsent(controller.getName(), controller) != null) throw new IllegalArgumentException("Duplicate animation controller: " + controller.getName());
            }
            return this;
        }
    }
}
