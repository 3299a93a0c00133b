/*
 * Checks the number-tracing screen under Robolectric by turning grid points of each number's
 * outline into touch strokes on the canvas view. stroke maps the points onto the figure as it is
 * drawn, and the test then checks three things: the pixels the strokes paint, the toasts that
 * count wins, and that each of the nine numbers is dealt once per pass before Back returns to the
 * menu.
 */
package com.meldaro.kids.math.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.Config;
import com.meldaro.kids.math.utils.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DrawTest extends AppTest {
    /**
     * Indexed by the shown number, counted from 0: number 0 takes NUMBER_1's outline, and so on up
     * to number 8.
     */
    @SuppressWarnings("unchecked")
    private static final List<Point>[] OUTLINES = new List[] {Config.Points.NUMBER_1, Config.Points.NUMBER_2,
            Config.Points.NUMBER_3, Config.Points.NUMBER_4, Config.Points.NUMBER_5, Config.Points.NUMBER_6,
            Config.Points.NUMBER_7, Config.Points.NUMBER_8, Config.Points.NUMBER_9};

    /** Draws one stroke through the given grid points of the figure as it is shown. */
    private static void stroke(DrawableImageView canvas, ImageView figure, List<Point> points) {
        // The drawable's bounds, mapped through the image matrix and offset by the padding, give
        // where the figure is drawn inside its view; the touches go to the canvas in these
        // coordinates, so both views must share one origin.
        RectF shown = new RectF(figure.getDrawable().getBounds());
        figure.getImageMatrix().mapRect(shown);
        shown.offset(figure.getPaddingLeft(), figure.getPaddingTop());
        // One grid step in pixels: if the shown width were 500 and GRID_SIZE 10, grid point (5, 0)
        // would land 250 px right of shown.left.
        float unit = shown.width() / Config.Points.GRID_SIZE;
        // The first point presses and every later one moves, so all the points make a single
        // stroke.
        int action = MotionEvent.ACTION_DOWN;
        for (Point point : points) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.left + point.x * unit,
                    shown.top + point.y * unit, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void strokesPaintAndTracingTheShownNumberWinsAndDealsEachOfTheNineOncePerPass() {
        DrawActivity draw = start(DrawActivity.class, false);
        DrawableImageView canvas = (DrawableImageView) draw.findViewById(R.id.game_5_background);
        ImageView figure = (ImageView) draw.findViewById(R.id.game_5_figure);
        List<String> correct = Arrays.asList(draw.getResources().getStringArray(R.array.correctAnswerPhrases));

        // A stroke along the top row of the grid, with the last point sent twice. It matches no
        // outline, so no toast may come.
        stroke(canvas, figure, Arrays.asList(Point.p(0, 0), Point.p(5, 0), Point.p(10, 0), Point.p(10, 0)));
        assertEquals(0, ShadowToast.shownToastCount());
        Bitmap painted = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(painted));
        // The centre, which the stroke never crossed, stays white, while the top edge of the
        // figure, where it ran, is painted.
        assertEquals(Color.WHITE, painted.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
        assertNotEquals(Color.WHITE, painted.getPixel(canvas.getWidth() / 2, figure.getPaddingTop()));

        Set<Integer> dealt = new HashSet<>();
        // In each of nine rounds the shown number must be below 9 and new to the set, so one pass
        // deals each number exactly once.
        for (int round = 0; round < 9; round++) {
            int number = shownNumber(figure, NumbersInfo::numberId);
            assertEquals(R.raw.cifra_numbers_01 + number, (int) sounds.get(sounds.size() - 1));
            assertTrue(number < 9 && dealt.add(number));
            List<Point> outline = OUTLINES[number];
            // The outline without its closing segment must not win: the toast count still equals
            // the wins so far.
            stroke(canvas, figure, outline.subList(0, outline.size() - 1));
            assertEquals(round, ShadowToast.shownToastCount());
            // Closing the outline from its last point back to its first completes the tracing,
            // which must bring a correct-answer phrase.
            stroke(canvas, figure, Arrays.asList(outline.get(outline.size() - 1), outline.get(0)));
            assertTrue(correct.contains(gameToast()));
            idleFor(1500);
        }
        // After the ninth win a tenth number is still shown, so dealing starts a new pass.
        assertTrue(shownNumber(figure, NumbersInfo::numberId) >= 0);

        assertTrue(back(draw));
        assertEquals(MenuActivity.class.getName(), startedName(draw));
    }
}
