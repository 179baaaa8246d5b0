// Stand-in for DataFixerUpper's Applicative (outside library, not served): what joins the parts of a product into one.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

/**
 * DataFixerUpper's Applicative has no combine method; it joins parts through map, ap and the
 * numbered ap variants.
 */
public interface Applicative<F> {
    /** One part whose value is the function applied to the parts' values, given in the parts' order. */
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<List<?>, R> function);
}
