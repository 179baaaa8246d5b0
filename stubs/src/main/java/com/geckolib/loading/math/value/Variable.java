// Stand-in for GeckoLib's Variable (outside mod, not rebuilt): a named molang value; a controller state's query
// value for it wins over its own function.
package com.geckolib.loading.math.value;

import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MathValue;

import java.util.Set;
import java.util.function.ToDoubleFunction;

public final class Variable implements MathValue {
    private final String name;
    private volatile ToDoubleFunction<ControllerState> value;

    public Variable(String name, ToDoubleFunction<ControllerState> value) {
        this.name = name;
        this.value = value;
    }

    public String name() { return name; }

    public void set(ToDoubleFunction<ControllerState> value) { this.value = value; }

    @Override
    public double get(ControllerState state) {
        if (state != null && state.queryValues() != null && state.queryValues().containsKey(this)) return state.queryValues().getDouble(this);
        return value.applyAsDouble(state);
    }

    @Override public Set<Variable> getUsedVariables() { return Set.of(this); }
    @Override public String toString() { return name; }
}
