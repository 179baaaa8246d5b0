// Stand-in for DataFixerUpper's Products (outside library, not served): the fields of a record codec, grouped before
// they are applied to the record's constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public record P1<F, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(t1, t2);
        }

        /**
         * DataFixerUpper builds this through the applicative's map and ap methods; this stub
         * passes every part to one combine call and reads the values back by position.
         */
        public <R> App<F, R> apply(Applicative<F> instance, Function<T1, R> function) {
            return instance.combine(List.of(t1), values -> function.apply(get(values, 0)));
        }
    }

    /**
     * Unlike DataFixerUpper's P2, this has no and method, so chaining stops at two fields and P3
     * upward are made only through their constructors.
     */
    public record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <R> App<F, R> apply(Applicative<F> instance, BiFunction<T1, T2, R> function) {
            return instance.combine(List.of(t1, t2), values -> function.apply(get(values, 0), get(values, 1)));
        }
    }

    public record P3<F, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        public <R> App<F, R> apply(Applicative<F> instance, Function3<T1, T2, T3, R> function) {
            return instance.combine(List.of(t1, t2, t3), values -> function.apply(
                    get(values, 0), get(values, 1),
                    get(values, 2)));
        }
    }

    public record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(Applicative<F> instance, Function4<T1, T2, T3, T4, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4), values -> function.apply(
                    get(values, 0), get(values, 1),
                    get(values, 2), get(values, 3)));
        }
    }

    public record P5<F, T1, T2, T3, T4, T5>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
        public <R> App<F, R> apply(Applicative<F> instance, Function5<T1, T2, T3, T4, T5, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2),
                    get(values, 3), get(values, 4)));
        }
    }

    public record P6<F, T1, T2, T3, T4, T5, T6>(
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3,
            App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
        public <R> App<F, R> apply(Applicative<F> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2),
                    get(values, 3), get(values, 4), get(values, 5)));
        }
    }

    public record P7<F, T1, T2, T3, T4, T5, T6, T7>(
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
            App<F, T5> t5, App<F, T6> t6, App<F, T7> t7) {
        public <R> App<F, R> apply(Applicative<F> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6, t7), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2), get(values, 3),
                    get(values, 4), get(values, 5), get(values, 6)));
        }
    }

    public record P8<F, T1, T2, T3, T4, T5, T6, T7, T8>(
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
            App<F, T5> t5, App<F, T6> t6, App<F, T7> t7, App<F, T8> t8) {
        public <R> App<F, R> apply(Applicative<F> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6, t7, t8), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2), get(values, 3),
                    get(values, 4), get(values, 5), get(values, 6), get(values, 7)));
        }
    }

    public record P9<F, T1, T2, T3, T4, T5, T6, T7, T8, T9>(
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5,
            App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9) {
        public <R> App<F, R> apply(Applicative<F> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2), get(values, 3), get(values, 4),
                    get(values, 5), get(values, 6), get(values, 7), get(values, 8)));
        }
    }

    /**
     * Products end at ten fields here, while DataFixerUpper's go up to sixteen.
     */
    public record P10<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5,
            App<F, T6> t6, App<F, T7> t7, App<F, T8> t8, App<F, T9> t9, App<F, T10> t10) {
        public <R> App<F, R> apply(Applicative<F> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> function) {
            return instance.combine(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10), values -> function.apply(
                    get(values, 0), get(values, 1), get(values, 2), get(values, 3), get(values, 4),
                    get(values, 5), get(values, 6), get(values, 7), get(values, 8), get(values, 9)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(List<?> values, int index) {
        return (T) values.get(index);
    }
}
