/*
 * Holds app-wide constants: a debug switch, ordered dot outlines for the digits 1 to 9 on a square
 * grid, and the package names that AppUtils uses for version checks and store links. Each outline
 * is a fixed-size list of points built with Point.p from two float values.
 */
package com.meldaro.kids.math.utils;

import java.util.List;

import static java.util.Arrays.asList;

public final class Config {

    public static final boolean DEBUG = false;

    public interface Points {

        /**
         * Every coordinate in the lists below lies between 1.0 and 9.0, which leaves at least 1.0
         * of margin on each side of this grid.
         */
        int GRID_SIZE = 10;
        float PADDING = 0.3f;

        //numbers
        List<Point> NUMBER_1 = asList(Point.p(5.8f, 9.0f),
                                      Point.p(5.8f, 7.5f),
                                      Point.p(5.8f, 6.0f),
                                      Point.p(5.8f, 4.5f),
                                      Point.p(5.8f, 3.0f),
                                      Point.p(5.8f, 1.2f),
                                      Point.p(4.3f, 1.7f));
        /**
         * Eleven points. The last four share a second value of 9.0, and their first value steps by
         * 1.5 from 3.0 to 7.5.
         */
        List<Point> NUMBER_2 = asList(Point.p(3.0f, 3.0f),
                                      Point.p(3.5f, 1.5f),
                                      Point.p(5.0f, 1.0f),
                                      Point.p(6.5f, 1.5f),
                                      Point.p(7.0f, 3.0f),
                                      Point.p(6.0f, 5.0f),
                                      Point.p(4.5f, 7.0f),
                                      Point.p(3.0f, 9.0f),
                                      Point.p(4.5f, 9.0f),
                                      Point.p(6.0f, 9.0f),
                                      Point.p(7.5f, 9.0f));
        /**
         * Ten points. The sixth, (4.3, 4.6), has the smallest first value between its neighbours
         * at 6.2, so it sits between the two outward bulges.
         */
        List<Point> NUMBER_3 = asList(Point.p(2.8f, 2.3f),
                                      Point.p(3.8f, 1.2f),
                                      Point.p(5.5f, 1.2f),
                                      Point.p(6.3f, 2.5f),
                                      Point.p(6.2f, 3.8f),
                                      Point.p(4.3f, 4.6f),
                                      Point.p(6.2f, 5.7f),
                                      Point.p(6.5f, 8.0f),
                                      Point.p(4.5f, 9.0f),
                                      Point.p(3.0f, 8.0f));
        /**
         * Ten points. The first four share a first value of 6.5, with the second value falling
         * from 9.0 to 3.0. The last three share a second value of 6.7 with the second point.
         */
        List<Point> NUMBER_4 = asList(Point.p(6.5f, 9.0f),
                                      Point.p(6.5f, 6.7f),
                                      Point.p(6.5f, 5.0f),
                                      Point.p(6.5f, 3.0f),
                                      Point.p(6.0f, 1.5f),
                                      Point.p(4.5f, 3.0f),
                                      Point.p(3.4f, 5.0f),
                                      Point.p(2.5f, 6.7f),
                                      Point.p(3.8f, 6.7f),
                                      Point.p(5.2f, 6.7f));
        /**
         * Eleven points. The first three share a second value of 1.0, with the first value falling
         * from 7.5 to 4.2.
         */
        List<Point> NUMBER_5 = asList(Point.p(7.5f, 1.0f),
                                      Point.p(5.8f, 1.0f),
                                      Point.p(4.2f, 1.0f),
                                      Point.p(4.0f, 2.5f),
                                      Point.p(3.6f, 4.2f),
                                      Point.p(5.0f, 4.2f),
                                      Point.p(6.5f, 5.0f),
                                      Point.p(7.2f, 6.5f),
                                      Point.p(6.5f, 8.3f),
                                      Point.p(5.0f, 9.0f),
                                      Point.p(3.0f, 8.2f));
        /**
         * Nine points, starting at (5.5, 1.0) and ending at (4.5, 4.5), back inside the loop
         * traced by the points before it.
         */
        List<Point> NUMBER_6 = asList(Point.p(5.5f, 1.0f),
                                      Point.p(4.0f, 3.0f),
                                      Point.p(3.0f, 6.0f),
                                      Point.p(3.2f, 8.0f),
                                      Point.p(5.0f, 9.0f),
                                      Point.p(6.8f, 8.0f),
                                      Point.p(7.2f, 6.0f),
                                      Point.p(6.0f, 4.5f),
                                      Point.p(4.5f, 4.5f));
        /**
         * Seven points. The first three share a second value of 1.0. The remaining four move with
         * the second value rising by 2.0 each step, up to 9.0.
         */
        List<Point> NUMBER_7 = asList(Point.p(2.5f, 1.0f),
                                      Point.p(4.8f, 1.0f),
                                      Point.p(7.0f, 1.0f),
                                      Point.p(6.3f, 3.0f),
                                      Point.p(5.5f, 5.0f),
                                      Point.p(4.7f, 7.0f),
                                      Point.p(4.0f, 9.0f));
        /**
         * Eleven points, mirrored around 5.0 in the first value: each pair sharing a second value
         * sums to 10, for example 3.5 and 6.5 at 2.0. The first and last points sit on 5.0.
         */
        List<Point> NUMBER_8 = asList(Point.p(5.0f, 1.0f),
                                      Point.p(3.5f, 2.0f),
                                      Point.p(6.5f, 2.0f),
                                      Point.p(3.5f, 3.7f),
                                      Point.p(6.5f, 3.7f),
                                      Point.p(5.0f, 4.7f),
                                      Point.p(3.2f, 6.0f),
                                      Point.p(6.8f, 6.0f),
                                      Point.p(3.5f, 8.2f),
                                      Point.p(6.5f, 8.2f),
                                      Point.p(5.0f, 9.0f));
        /**
         * Nine points, starting at (4.4, 9.0) and ending at (4.0, 5.5).
         */
        List<Point> NUMBER_9 = asList(Point.p(4.4f, 9.0f),
                                      Point.p(6.0f, 7.4f),
                                      Point.p(7.0f, 5.5f),
                                      Point.p(7.2f, 3.8f),
                                      Point.p(6.7f, 2.0f),
                                      Point.p(5.0f, 1.0f),
                                      Point.p(3.2f, 2.0f),
                                      Point.p(2.9f, 3.8f),
                                      Point.p(4.0f, 5.5f));
    }

    /**
     * Package names, not URLs. AppUtils compares KEY_PACKAGE with installed packages and returns
     * FULL_PACKAGE or KEY_PACKAGE as the purchase target.
     */
    public interface Links {
        String FULL_PACKAGE = "com.meldaro.kids.math";
        String LITE_PACKAGE = "com.meldaro.kids.math.lite";
        String KEY_PACKAGE = "com.meldaro.kids.math.key";
    }
}
