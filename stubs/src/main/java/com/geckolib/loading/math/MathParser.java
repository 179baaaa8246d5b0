// Stand-in for GeckoLib's MathParser (outside mod, not rebuilt): compiles molang expressions (numbers, variables,
// arithmetic, comparisons, logic, the ternary and math.* functions, angles in degrees) into values. Variables are
// shared by name; an unknown one reads 0 until set.
package com.geckolib.loading.math;

import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.value.Variable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleBinaryOperator;
import java.util.function.ToDoubleFunction;

public final class MathParser {
    private static final Map<String, Variable> VARIABLES = new ConcurrentHashMap<>();

    private MathParser() {}

    public static MathParser create() { return new MathParser(); }

    /** Sets how the named variable is read, making it if needed. */
    public static void setVariable(String name, ToDoubleFunction<ControllerState> value) {
        variable(name).set(value);
    }

    private static Variable variable(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (key.startsWith("q.")) key = "query." + key.substring(2);
        else if (key.startsWith("v.")) key = "variable." + key.substring(2);
        return VARIABLES.computeIfAbsent(key, id -> new Variable(id, state -> 0));
    }

    public MathValue compileConstant(double value) {
        return constant(value);
    }

    public MathValue compileMolang(String expression) {
        // Only a single expression is compiled in this stub, with an optional leading "return" and
        // a trailing ';' removed. Assignments such as "v.x = 1;" and several statements split by
        // ';' throw here, while GeckoLib compiles variable assignments and compound expressions.
        Reader reader = new Reader(expression.trim().replaceAll(";$", "").replaceFirst("(?i)^return\\s+", ""));
        MathValue value = reader.ternary();
        reader.skip();
        if (reader.pos != reader.text.length()) throw new IllegalArgumentException("Unexpected '" + reader.text.substring(reader.pos) + "' in molang: " + expression);
        return value;
    }

    private static MathValue constant(double value) {
        return new MathValue() {
            @Override public double get(ControllerState state) { return value; }
            @Override public Set<Variable> getUsedVariables() { return Set.of(); }
        };
    }

    private static MathValue of(List<MathValue> parts, java.util.function.Function<double[], Double> function) {
        Set<Variable> used = new HashSet<>();
        parts.forEach(part -> used.addAll(part.getUsedVariables()));
        Set<Variable> variables = Set.copyOf(used);
        return new MathValue() {
            @Override
            public double get(ControllerState state) {
                double[] values = new double[parts.size()];
                for (int i = 0; i < values.length; i++) values[i] = parts.get(i).get(state);
                return function.apply(values);
            }

            @Override public Set<Variable> getUsedVariables() { return variables; }
        };
    }

    private static MathValue binary(MathValue a, MathValue b, DoubleBinaryOperator operator) {
        return of(List.of(a, b), values -> operator.applyAsDouble(values[0], values[1]));
    }

    private static double bool(boolean value) { return value ? 1 : 0; }

    private static final class Reader {
        final String text;
        int pos;

        Reader(String text) { this.text = text; }

        void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

        boolean eat(String token) {
            skip();
            if (!text.startsWith(token, pos)) return false;
            pos += token.length();
            return true;
        }

        MathValue ternary() {
            MathValue condition = or();
            if (!eat("?")) return condition;
            MathValue yes = ternary();
            if (!eat(":")) throw new IllegalArgumentException("Expected ':' in molang: " + text);
            MathValue no = ternary();
            return of(List.of(condition, yes, no), values -> values[0] != 0 ? values[1] : values[2]);
        }

        MathValue or() {
            MathValue value = and();
            while (eat("||")) value = binary(value, and(), (a, b) -> bool(a != 0 || b != 0));
            return value;
        }

        MathValue and() {
            MathValue value = compare();
            while (eat("&&")) value = binary(value, compare(), (a, b) -> bool(a != 0 && b != 0));
            return value;
        }

        MathValue compare() {
            MathValue value = sum();
            if (eat("<=")) return binary(value, sum(), (a, b) -> bool(a <= b));
            if (eat(">=")) return binary(value, sum(), (a, b) -> bool(a >= b));
            if (eat("==")) return binary(value, sum(), (a, b) -> bool(a == b));
            if (eat("!=")) return binary(value, sum(), (a, b) -> bool(a != b));
            if (eat("<")) return binary(value, sum(), (a, b) -> bool(a < b));
            if (eat(">")) return binary(value, sum(), (a, b) -> bool(a > b));
            return value;
        }

        MathValue sum() {
            MathValue value = product();
            while (true) {
                if (eat("+")) value = binary(value, product(), Double::sum);
                else if (eat("-")) value = binary(value, product(), (a, b) -> a - b);
                else return value;
            }
        }

        MathValue product() {
            MathValue value = unary();
            while (true) {
                if (eat("*")) value = binary(value, unary(), (a, b) -> a * b);
                else if (eat("/")) value = binary(value, unary(), (a, b) -> a / b);
                else return value;
            }
        }

        MathValue unary() {
            if (eat("-")) { MathValue value = unary(); return of(List.of(value), values -> -values[0]); }
            if (eat("!")) { MathValue value = unary(); return of(List.of(value), values -> bool(values[0] == 0)); }
            return primary();
        }

        MathValue primary() {
            if (eat("(")) {
                MathValue value = ternary();
                if (!eat(")")) throw new IllegalArgumentException("Expected ')' in molang: " + text);
                return value;
            }
            skip();
            int start = pos;
            if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
                return constant(Double.parseDouble(text.substring(start, pos)));
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) pos++;
            if (start == pos) throw new IllegalArgumentException("Unexpected '" + text.substring(pos) + "' in molang: " + text);
            String name = text.substring(start, pos).toLowerCase(Locale.ROOT);
            if (name.equals("math.pi")) return constant(Math.PI);
            if (!eat("(")) return variable(name);
            List<MathValue> arguments = new ArrayList<>();
            if (!eat(")")) {
                do arguments.add(ternary()); while (eat(","));
                if (!eat(")")) throw new IllegalArgumentException("Expected ')' in molang: " + text);
            }
            return function(name, arguments);
        }

        MathValue function(String name, List<MathValue> arguments) {
            int count = switch (name) {
                case "math.pow", "math.min", "math.max", "math.mod", "math.atan2" -> 2;
                case "math.clamp", "math.lerp" -> 3;
                default -> 1;
            };
            if (arguments.size() != count) throw new IllegalArgumentException(name + " takes " + count + " arguments in molang: " + text);
            java.util.function.Function<double[], Double> function = switch (name) {
                case "math.sin" -> v -> Math.sin(Math.toRadians(v[0]));
                case "math.cos" -> v -> Math.cos(Math.toRadians(v[0]));
                case "math.asin" -> v -> Math.toDegrees(Math.asin(v[0]));
                case "math.acos" -> v -> Math.toDegrees(Math.acos(v[0]));
                case "math.atan" -> v -> Math.toDegrees(Math.atan(v[0]));
                case "math.atan2" -> v -> Math.toDegrees(Math.atan2(v[0], v[1]));
                case "math.abs" -> v -> Math.abs(v[0]);
                case "math.sqrt" -> v -> Math.sqrt(v[0]);
                case "math.exp" -> v -> Math.exp(v[0]);
                case "math.ln" -> v -> Math.log(v[0]);
                case "math.floor" -> v -> Math.floor(v[0]);
                case "math.ceil" -> v -> Math.ceil(v[0]);
                case "math.round" -> v -> (double) Math.round(v[0]);
                case "math.trunc" -> v -> v[0] < 0 ? Math.ceil(v[0]) : Math.floor(v[0]);
                case "math.pow" -> v -> Math.pow(v[0], v[1]);
                case "math.min" -> v -> Math.min(v[0], v[1]);
                case "math.max" -> v -> Math.max(v[0], v[1]);
                case "math.mod" -> v -> v[0] % v[1];
                case "math.clamp" -> v -> Math.clamp(v[0], v[1], v[2]);
                case "math.lerp" -> v -> v[0] + (v[1] - v[0]) * v[2];
                // Math functions outside this list throw in this stub, such as math.random,
                // math.die_roll, math.hermite_blend and math.lerprotate. GeckoLib compiles those
                // functions.
                default -> throw new IllegalArgumentException("Unknown molang function " + name + " in: " + text);
            };
            return of(List.copyOf(arguments), function);
        }
    }
}
