package com.meldaro.kids.math.utils;

/**
 * A point of a digit outline, in grid units or, once scaled, in pixels.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Point p(float x, float y) {
        return new Point(x, y);
    }
}
