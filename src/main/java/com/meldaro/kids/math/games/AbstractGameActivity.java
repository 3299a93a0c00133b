/*
 * Base activity for the counting games: a subclass calls onCreate with its layout, and the base
 * builds caches, views, listeners, toast and sound before asking for the first round. In each
 * round the subclass records the number shown at every option position with addUsedNum and marks
 * one position with setCorrectAnswerPosition. checkAnswer compares a tapped position with that
 * mark. A correct answer blocks clicks and posts a delayed message to messageHandler, which builds
 * the next round, on every third win after an animal popup. The back key drops pending messages,
 * frees bitmaps and sound, and opens the screen given by getClassToBack.
 */
package com.meldaro.kids.math.games;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.activities.GameSelection;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.Dialogs;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.SoundManager;
import com.meldaro.library.common.analytics.TrackableActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class AbstractGameActivity extends TrackableActivity {
    protected static final int MESSAGE_WIN = 0;
    protected static final int MESSAGE_SHOW_ANIMAL = 1;
    protected static final int DELAY_TIME = 1500;

    /**
     * Set only by a correct answer and cleared when the next round starts, so subclasses that
     * check isClickBlocked ignore taps during the win delay of DELAY_TIME milliseconds.
     */
    private boolean clickBlocked = false;

    protected Random random;
    private String[] answerCorrectPhrases;
    private String[] answerNotCorrectPhrases;
    private Toast toast;
    private TextView toastText;
    private SoundManager soundManager;

    /**
     * Index of the phrase shown last, so the same phrase is not picked twice in a row; -1 lets any
     * index be chosen the first time.
     */
    private int previousCorrectPhraseNum = -1;
    private int previousIncorrectPhraseNum = -1;

    private int correctAnswerPosition;
    /**
     * Number shown at each option position of the current round, indexed by position;
     * getCorrectAnswer and the wrong-answer phrases read it.
     */
    private final List<Integer> usedNums = new ArrayList<Integer>();

    private boolean isFullVersion;
    /**
     * Counts wins toward the animal popup and advances only while showAnimal is on.
     */
    private int winCount = 0;
    private Map<Integer, Bitmap> handsCache;
    private Map<Integer, Bitmap> numbersCache;
    /**
     * Built during construction on the main thread, so the delayed messages run round generation
     * and view updates on the UI thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WIN:
                    startNewRound();
                    break;
                case MESSAGE_SHOW_ANIMAL:
                    // If the popup cannot be shown, the round starts at once so the game does not
                    // stay with clicks blocked.
                    try {
                        Dialogs.showRandomAnimalPopupDialog(AbstractGameActivity.this,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        startNewRound();
                                    }
                                });
                    } catch (Exception e) {
                        startNewRound();
                    }
                    break;
            }
        }

        // Builds the next round, then lets taps through again and hides any toast left from the
        // previous answer.
        private void startNewRound() {
            generateRound();
            clickBlocked = false;
            toast.cancel();
        }
    };
    protected boolean showToast = true;
    protected boolean showAnimal = true;

    /**
     * Called by each subclass's onCreate with its layout. fillCache runs before random is created
     * and before initViews, so an override can only decode images and cannot use random or the
     * views. generateRound comes last because a round can call playNumber, which needs
     * soundManager.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        showToast = prefs.getBoolean("show_toast", true);
        showAnimal = prefs.getBoolean("show_animals", true);

        // Keyed by number index; the getters fill them lazily and clearCache recycles them.
        handsCache = new HashMap<Integer, Bitmap>(NumbersInfo.SIZE);
        numbersCache = new HashMap<Integer, Bitmap>(NumbersInfo.SIZE);
        fillCache();
        answerCorrectPhrases = getResources().getStringArray(R.array.correctAnswerPhrases);
        answerNotCorrectPhrases = getResources().getStringArray(R.array.notCorrectAnswerPhrases);
        random = new Random(System.currentTimeMillis());
        initViews();
        initListeners();

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // The toast shows this custom view, whose text and background are replaced for each
        // answer.
        View layout = getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
        toastText = (TextView) layout.findViewById(R.id.toast_text);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP, 0, 10);

        boolean isSoundEnabled = isSoundEnabled(prefs);
        soundManager = SoundManager.getInstance(isSoundEnabled);
        soundManager.setContext(this);
        soundManager.playGameIntro(getGameNumber());
        generateRound();
    }

    /**
     * Also reads isFullVersion from the launching intent's extras, which must be present; the back
     * key passes the flag on.
     */
    private boolean isSoundEnabled(SharedPreferences prefs) {
        final boolean soundInGamesEnabled = prefs.getBoolean("sound_games", true);

        isFullVersion = getIntent().getExtras().getBoolean("isFullVersion", false);

        return soundInGamesEnabled;
    }

    /**
     * Returns the number image, decoding and caching it on first access.
     */
    protected Bitmap getFromNumbersCache(int numberId) {
        Bitmap result = numbersCache.get(numberId);
        if (result == null) {
            // numberId indexes NumbersInfo.values(), so it must lie within the range of those
            // constants.
            result = FileUtils.decodeFile(NumbersInfo.values()[numberId].numberId(), -1, getAssets());
            numbersCache.put(numberId, result);
        }
        return result;
    }

    /**
     * Returns the hand image, decoding and caching it on first access.
     */
    protected Bitmap getFromHandsCache(int numberId) {
        Bitmap result = handsCache.get(numberId);
        if (result == null) {
            result = FileUtils.decodeFile(NumbersInfo.values()[numberId].handId(), -1, getAssets());
            handsCache.put(numberId, result);
        }
        return result;
    }

    /**
     * Hook for subclasses to prefill the image caches, e.g. via getFromHandsCache or getFromNumbersCache.
     */
    protected void fillCache() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Drops pending win or animal messages so that no round is generated after finish,
            // when the cached bitmaps have already been recycled.
            messageHandler.removeCallbacksAndMessages(null);
            clearCache();
            soundManager.release();
            finish();
            Intent intent = new Intent(this, getClassToBack());
            intent.putExtra("isFullVersion", isFullVersion);
            startActivity(intent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected Class getClassToBack() {
        return GameSelection.class;
    }

    /**
     * Recycles each cached bitmap that is not already recycled and empties both maps, so the
     * getters would decode fresh images afterwards.
     */
    protected void clearCache() {
        Iterator<Bitmap> it = handsCache.values().iterator();
        while (it.hasNext()) {
            Bitmap b = it.next();
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
        handsCache.clear();

        it = numbersCache.values().iterator();
        while (it.hasNext()) {
            Bitmap b = it.next();
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
        numbersCache.clear();
    }

    /**
     * Picks a correct-answer phrase that differs from the last one, shows it if enabled, blocks
     * clicks and schedules the next round after DELAY_TIME. The phrase index also selects the
     * spoken clip, so the text and the sound match.
     */
    public void answerIsCorrect() {
        int phraseNum;
        do {
            phraseNum = random.nextInt(answerCorrectPhrases.length);
        } while (phraseNum == previousCorrectPhraseNum);
        previousCorrectPhraseNum = phraseNum;

        if (showToast) {
            toastText.setText(answerCorrectPhrases[phraseNum]);
            toastText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background));
            toast.show();
        }
        clickBlocked = true;
        Message m = new Message();
        m.what = MESSAGE_WIN;
        // With animals on, every third win swaps the message: wins one and two send MESSAGE_WIN,
        // and the third resets winCount to 0 and sends MESSAGE_SHOW_ANIMAL.
        if (showAnimal) {
            winCount++;
            if (winCount == 3) {
                winCount = 0;
                m.what = MESSAGE_SHOW_ANIMAL;
            }
        }
        messageHandler.sendMessageDelayed(m, DELAY_TIME);
        soundManager.playAnswerCorrect(phraseNum);
    }

    /**
     * position is an option index as recorded through addUsedNum; only an exact match with the
     * stored correct position counts as a win.
     */
    protected void checkAnswer(int position) {
        if (position == getCorrectAnswerPosition()) {
            answerIsCorrect();
        } else {
            answerNotCorrect(position);
        }
    }

    /**
     * Unlike a correct answer, this neither blocks clicks nor starts a new round, so the child can
     * keep trying.
     */
    protected void answerNotCorrect(int position) {
        int phraseNum;
        do {
            phraseNum = random.nextInt(answerNotCorrectPhrases.length);
        } while (phraseNum == previousIncorrectPhraseNum);
        previousIncorrectPhraseNum = phraseNum;

        if (showToast) {
            String message = answerNotCorrectPhrases[phraseNum];
            // Numbers are stored zero-based and shown one-based: phrase 1 appends the correct
            // number and phrase 3 the tapped one, so a correct index of 4 is shown as 5.
            if (phraseNum == 1) {
                message += " " + (getCorrectAnswer() + 1);
            } else if (phraseNum == 3) {
                message += " " + (usedNums.get(position) + 1);
            }
            toastText.setText(message);
            toastText.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_clicked_background));
            toast.show();
        }
        // The sound gets the phrase index and both zero-based numbers, whether or not the toast is
        // shown.
        soundManager.playAnswerNotCorrect(phraseNum, getCorrectAnswer(), usedNums.get(position));
    }

    protected boolean isClickBlocked() {
        return clickBlocked;
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void generateRound();

    protected abstract int getGameNumber();

    public void playNumber(int number) {
        soundManager.playNumber(number);
    }

    public void playCifraNumber(int number) {
        soundManager.playCifraNumber(number);
    }

    public void playShowNumber(int number) {
        soundManager.playShowNumber(number);
    }


    protected void setCorrectAnswerPosition(int position) {
        correctAnswerPosition = position;
    }

    protected void clearUsedNums() {
        usedNums.clear();
    }

    /**
     * Inserts at pos instead of appending and shifts later entries right; callers use this so that
     * each final list index equals the option position.
     */
    protected void addUsedNum(int num, int pos) {
        usedNums.add(pos, num);
    }

    protected int getUsedSize() {
        return usedNums.size();
    }

    protected boolean isAlreadyUsed(int num) {
        return usedNums.contains(num);
    }

    protected int getCorrectAnswerPosition() {
        return correctAnswerPosition;
    }

    /**
     * Zero-based number at the correct position; valid only after a round has filled usedNums.
     */
    protected int getCorrectAnswer() {
        return usedNums.get(correctAnswerPosition);
    }
}
