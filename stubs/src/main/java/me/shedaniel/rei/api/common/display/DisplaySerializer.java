// Stand-in for REI's DisplaySerializer (outside mod, not rebuilt): saves displays; nothing here is saved.
package me.shedaniel.rei.api.common.display;

public interface DisplaySerializer<D extends Display> {}
