// Stand-in for GeckoLib's ControllerState (outside mod, not rebuilt): what molang values read while a controller is
// sampled, including the query values given for its variables.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.loading.math.value.Variable;
import com.geckolib.renderer.base.GeoRenderState;

import it.unimi.dsi.fastutil.objects.Reference2DoubleMap;

public record ControllerState(AnimationPoint animationPoint, AnimationPoint transitionPoint, double transitionLength, double animationSpeed, boolean moving, GeoAnimatable animatable, GeoRenderState renderState, Reference2DoubleMap<Variable> queryValues) {}
