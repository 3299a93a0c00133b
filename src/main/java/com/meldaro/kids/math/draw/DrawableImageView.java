/*
 * Lets the child trace a figure with a finger and detects when the trace has covered every
 * checkpoint. Touch samples are drawn as filled circles into an offscreen bitmap, which onDraw
 * copies to the screen. Each circle's bounding box removes any checkpoint inside it. Checkpoints
 * arrive in grid units through setPoints and are scaled to pixels only once the view size is
 * known. When the list is found empty, win stops further checking and notifies the activity; the
 * next setPoints re-arms it.
 */
package com.meldaro.kids.math.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.utils.Config;
import com.meldaro.kids.math.utils.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View that allows user to draw  "correct figure".
 */
public class DrawableImageView extends ImageView {

    private DrawActivity game;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final Rect mRect = new Rect();
    private final Paint mPaint;
    private int mCurX;
    private int mCurY;
    private int mCurWidth = 30;
    private boolean mCurDown;
    /**
     * Pixel checkpoints still to be covered. It shrinks as the trace passes them; originalPoints
     * keeps the unscaled figure so this list can be rebuilt when the size changes.
     */
    private final List<Point> recalculatedPoints = new ArrayList<>();
    private final List<Point> originalPoints = new ArrayList<>();

    public DrawableImageView(Context c) {
        super(c);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // -1 marks the layout values as unknown. setPoints tests imageSize against it to defer
        // scaling until onSizeChanged.
        offsetY = -1;
        offsetX = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    public DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        offsetY = -1;
        offsetX = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    public DrawableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        offsetY = -1;
        offsetX = -1;
        padding = -1;
        imageSize = -1;
        stop = false;
    }

    private int paintColor = 0xFF349AFF;
    int offsetY;
    int offsetX;
    int padding;
    int imageSize;
    /**
     * Set by win and cleared by setPoints. While it is set, touches still draw but no longer check
     * points, so answerIsCorrect fires once per figure.
     */
    private volatile boolean stop;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        offsetY = getResources().getDimensionPixelSize(R.dimen.draw_the_figure_padding);
        offsetX = 4 * offsetY;
        // For w=1280, h=720, offsetY=20: imageSize=680, padding=280.
        imageSize = h - offsetY * 2;
        // Half the surplus width. Together with offsetY this centers the imageSize square
        // horizontally, at x from 300 to 980 in the example above.
        padding = (w - h) / 2;

        recalculatePoints();
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas newCanvas = new Canvas();
        newCanvas.setBitmap(newBitmap);
        newCanvas.drawBitmap(newBitmap, 0, 0, null);
        mBitmap = newBitmap;
        mCanvas = newCanvas;
        redrawPoints();
    }

    private void redrawPoints() {
        // Fills the whole bitmap with opaque white and wipes earlier strokes. drawPoint sets the
        // stroke colour again before each circle, so the white paint does not carry into strokes.
        mPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        mCanvas.drawPaint(mPaint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing appears until onSizeChanged creates the bitmap. super.onDraw is not called, so
        // only the bitmap is shown.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // UP and CANCEL give false, so the lift-off sample is neither drawn nor checked.
        mCurDown = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE;
        final int N = event.getHistorySize();
        // Batched historical samples are drawn oldest first, before the current one, so fast
        // strokes leave fewer gaps.
        for (int i = 0; i < N; i++) {
            drawPoint(event.getHistoricalX(i), event.getHistoricalY(i),
                    event.getHistoricalSize(i));
        }
        drawPoint(event.getX(), event.getY(), event.getSize());
        return true;
    }

    private void drawPoint(float x, float y, float size) {
        mCurX = (int) x;
        mCurY = (int) y;

        // The radius is 15 below 800 px width and 45 from 1280 px; in between it keeps its last
        // value, 30 at first.
        if (getWidth() < 800) {
            mCurWidth = 15;
        } else if (getWidth() >= 1280) {
            mCurWidth = 45;
        }
        if (mCurWidth < 1) {
            mCurWidth = 1;
        }
        if (mCurDown) {
            mPaint.setColor(paintColor);
            mCanvas.drawCircle(mCurX, mCurY, mCurWidth, mPaint);
            // The circle's box plus a 2 px margin serves as both the dirty region and the hit
            // area. A touch at (620,360) with radius 45 gives (573,313)-(667,407); Rect.contains
            // excludes the right and bottom edges.
            mRect.set(mCurX - mCurWidth - 2, mCurY - mCurWidth - 2, mCurX
                    + mCurWidth + 2, mCurY + mCurWidth + 2);
            if (!stop) {
                checkPoints();
            }
            invalidate(mRect);
        }
    }


    /**
     * Check if all points have passed.
     */
    private void checkPoints() {
        Iterator<Point> iterator = recalculatedPoints.iterator();
        // Win is tested before removal, so the sample that clears the last point does not win; the
        // next sample while touching does. An empty figure wins on the first touch.
        if (!iterator.hasNext()) {
            win();
        }
        while (iterator.hasNext()) {
            Point point = iterator.next();
            if (mRect.contains(Math.round(point.x), Math.round(point.y))) {
                iterator.remove();
            }
        }
    }

    private void win() {
        // stop is set before the callback, so if the callback installs the next figure through
        // setPoints, that reset is not overwritten.
        stop = true;
        game.answerIsCorrect();
    }

    /**
     * Set points as correct figure and restart checking.
     */
    public void setPoints(List<Point> figurePoints) {
        originalPoints.clear();
        originalPoints.addAll(figurePoints);
        // Before the first layout only the copy is stored, and onSizeChanged scales it later.
        if (imageSize != -1) {
            recalculatePoints();
            redrawPoints();
        }
        stop = false;
    }


    private void recalculatePoints() {
        recalculatedPoints.clear();
        for (Point point : originalPoints) {
            // Ten figure units span imageSize, and x is shifted left by 0.3 unit. With imageSize
            // 680, padding 280 and offsetY 20, point (5,5) maps to (620,360).
            recalculatedPoints.add(new Point(Math.round((point
                    .x - Config.Points.PADDING) * imageSize / Config.Points.GRID_SIZE) + padding + offsetY, offsetY
                    + Math.round(point.y * imageSize / Config.Points.GRID_SIZE)));

        }
    }

    public void setGame(DrawActivity game) {
        this.game = game;
    }

}
