// Stand-in for REI's Point (outside mod, not rebuilt): a position on screen.
package me.shedaniel.math;

public class Point {
    public int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
