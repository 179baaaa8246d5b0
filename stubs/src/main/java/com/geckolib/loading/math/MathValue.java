// Stand-in for GeckoLib's MathValue (outside mod, not rebuilt): a compiled molang expression.
package com.geckolib.loading.math;

import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.value.Variable;

import java.util.Set;

public interface MathValue {
    double get(ControllerState state);

    /** The variables this value reads, directly or through its parts. */
    Set<Variable> getUsedVariables();

    default boolean isConstant() { return getUsedVariables().isEmpty(); }
}
