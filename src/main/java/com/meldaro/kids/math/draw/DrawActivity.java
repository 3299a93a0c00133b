/*
 * Runs the digit-tracing game. Digits one to nine are queued in random order. Each round takes the
 * next digit, passes its checkpoint list to the DrawableImageView and shows its picture with a
 * zoom-in. The view calls back into this activity once every checkpoint is covered, and
 * roundFinished starts the next round. An empty queue is refilled and reshuffled, so each digit
 * comes up once per cycle of nine before any repeats.
 */
package com.meldaro.kids.math.draw;

import android.os.Bundle;
import android.widget.ImageView;

import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.games.AbstractGameActivity;
import com.meldaro.kids.math.utils.Config;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.Point;
import com.meldaro.kids.math.utils.SystemUtils;
import com.meldaro.library.common.animation.FromAlphaZoomInAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawActivity extends AbstractGameActivity {

    private DrawableImageView background;
    private ImageView image;
    /**
     * Queue of pending rounds. generateRound takes from the front, so the shuffled order is the
     * play order.
     */
    private List<ImageWithPoints> roundObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.draw_activity);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getGameNumber() {
        return 3;
    }

    @Override
    protected void generateRound() {
        // The queue is refilled before removing, so remove(0) never runs on an empty list after
        // the ninth round.
        if (roundObjects.isEmpty()) {
            fillObjects();
        }
        ImageWithPoints object = roundObjects.remove(0);
        // The call gets the digit minus one, so digit 1 passes 0 and digit 9 passes 8.
        playCifraNumber(object.number - 1);
        // setPoints also clears the previous drawing and re-arms the win check, so the new figure
        // starts blank.
        background.setPoints(object.points);
        image.setImageBitmap(FileUtils.decodeFile(object.image, SystemUtils.getMaxScreenSize(this), getAssets()));
        new FromAlphaZoomInAnimation(this, image).setFillAfter(true).play();
    }

    class ImageWithPoints {
        private int number;
        /**
         * Checkpoints in figure grid units; the view scales them to pixels.
         */
        private List<Point> points;
        private String image;

        public ImageWithPoints(int number, List<Point> points, String image) {
            this.number = number;
            this.points = points;
            this.image = image;
        }
    }

    @Override
    protected Class getClassToBack() {
        return MenuActivity.class;
    }

    @Override
    protected void initViews() {
        // generateRound and the view's win path use roundObjects and the game link set here, so
        // both must exist before the first round.
        showAnimal = false;
        image = (ImageView) findViewById(R.id.game_5_figure);
        background = (DrawableImageView) findViewById(R.id.game_5_background);
        background.setGame(this);
        roundObjects = new ArrayList<>();
        fillObjects();
    }

    private void fillObjects() {
        roundObjects.add(new ImageWithPoints(1, Config.Points.NUMBER_1, NumbersInfo.ONE.numberId()));
        roundObjects.add(new ImageWithPoints(2, Config.Points.NUMBER_2, NumbersInfo.TWO.numberId()));
        roundObjects.add(new ImageWithPoints(3, Config.Points.NUMBER_3, NumbersInfo.THREE.numberId()));
        roundObjects.add(new ImageWithPoints(4, Config.Points.NUMBER_4, NumbersInfo.FOUR.numberId()));
        roundObjects.add(new ImageWithPoints(5, Config.Points.NUMBER_5, NumbersInfo.FIVE.numberId()));
        roundObjects.add(new ImageWithPoints(6, Config.Points.NUMBER_6, NumbersInfo.SIX.numberId()));
        roundObjects.add(new ImageWithPoints(7, Config.Points.NUMBER_7, NumbersInfo.SEVEN.numberId()));
        roundObjects.add(new ImageWithPoints(8, Config.Points.NUMBER_8, NumbersInfo.EIGHT.numberId()));
        roundObjects.add(new ImageWithPoints(9, Config.Points.NUMBER_9, NumbersInfo.NINE.numberId()));
        Collections.shuffle(roundObjects);
    }

    public void roundFinished() {
        generateRound();
    }

}
