/*
 * A process-wide singleton that plays raw sound resources through one shared MediaPlayer. Each
 * request resets the player, points it at the resource, prepares it asynchronously and starts it
 * from the prepared callback, so a new sound cuts off the one playing. setContext must be called
 * before any playback. Follow-up numbers play from a separate thread after a sleep. release drops
 * both the player and the singleton, so the next getInstance builds a new one.
 */
package com.meldaro.kids.math.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.meldaro.kids.math.R;
import com.meldaro.library.common.utils.Log;

import java.util.Random;

public class SoundManager {

    /**
     * volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile SoundManager instance;
    private static Object lock = new Object();
    private Context context;
    private final int[] correct = {R.raw.pravilno01, R.raw.pravilno02, R.raw.pravilno03, R.raw.pravilno04,
            R.raw.pravilno05, R.raw.pravilno06, R.raw.pravilno07};

    private final int[] notCorrect = { R.raw.nepravilno01, R.raw.nepravilno02_cifra, R.raw.nepravilno03,
            R.raw.nepravilno04_cifra, R.raw.nepravilno05, R.raw.nepravilno06, R.raw.nepravilno07,
            R.raw.nepravilno08};

    private final int[] numbers = {R.raw.numbers_01, R.raw.numbers_02, R.raw.numbers_03,
            R.raw.numbers_04, R.raw.numbers_05, R.raw.numbers_06, R.raw.numbers_07, R.raw.numbers_08,
            R.raw.numbers_09, R.raw.numbers_10};

    private final int[] cifraNumbers = {R.raw.cifra_numbers_01, R.raw.cifra_numbers_02, R.raw.cifra_numbers_03,
            R.raw.cifra_numbers_04, R.raw.cifra_numbers_05, R.raw.cifra_numbers_06, R.raw.cifra_numbers_07,
            R.raw.cifra_numbers_08, R.raw.cifra_numbers_09, R.raw.cifra_numbers_10};

    /**
     * -1 marks a game with no intro; playGameIntro skips it.
     */
    private final int[] intro = {R.raw.intro_game_0, R.raw.intro_game_1, R.raw.intro_game_1_find_pair, -1};
    private final int[] magicSounds = {R.raw.magic_sound_1, R.raw.magic_sound_2, R.raw.magic_sound_3};

    private volatile MediaPlayer mediaPlayer = new MediaPlayer();

    protected SoundManager() {
        // Starts playback as soon as the asynchronous prepare in playSound finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        // Returning false hands the error on to completion handling; no completion listener is set
        // here.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * isFull only matters on the first call or after release. Later calls return the existing
     * instance whatever flag they pass.
     */
    public static SoundManager getInstance(boolean isFull) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    if (isFull) {
                        instance = new SoundManager();
                    } else {
                        instance = new FreeSoundManager();
                    }
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * synchronized so the delay threads and the UI thread cannot interleave reset and
     * setDataSource. If setContext was never called, the resulting NullPointerException is caught
     * and logged, and nothing plays.
     */
    protected synchronized void playSound(int soundId) {
        if (instance != null && mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                final AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundId);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(e);
            }
        }
    }

    public void playGameIntro(int gameNum) {
        // gameNum must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
        final int resId = intro[gameNum];
        if (resId != -1) {
            this.playSound(resId);
        }
    }

    public void playAnswerCorrect(int pos) {
        // pos must be 0 to 6, one per correct phrase.
        this.playSound(correct[pos]);
    }

    /**
     * Only the two _cifra phrases follow up with a number after a delay read from resources.
     * nepravilno02_cifra follows with the correct number, nepravilno04_cifra with the wrong one.
     */
    public void playAnswerNotCorrect(int pos, int correct, int notCorrect) {
        // pos must be 0 to 7. Index 1 and index 3 are the two phrases that trigger a delayed
        // number.
        final int resId = this.notCorrect[pos];
        this.playSound(resId);
        if (resId == R.raw.nepravilno02_cifra) {
            // The resource integers are used as millisecond delays by Thread.sleep in playDelayed.
            playDelayed(context.getResources().getInteger(R.integer.nepravilno_2), correct);
        } else if (resId == R.raw.nepravilno04_cifra) {
            playDelayed(context.getResources().getInteger(R.integer.nepravilno_4), notCorrect);
        }
    }

    /**
     * Starts a new thread per call. An interrupt during the sleep silently skips the number.
     */
    private void playDelayed(final int delay, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                    playNumber(id);
                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    /**
     * num is a zero-based index, so 0 plays numbers_01 and 9 plays numbers_10.
     */
    public void playNumber(int num) {
        this.playSound(numbers[num]);
    }

    public void playCifraNumber(int num) {
        this.playSound(cifraNumbers[num]);
    }

    /**
     * The number follows 1300 ms after the prompt starts. If the prompt runs longer, the reset for
     * the number cuts it off.
     */
    public void playShowNumber(int num) {
        this.playSound(R.raw.show_the_number);
        this.playDelayed(1300, num);
    }

    /**
     * After this call, playSound on this object does nothing because mediaPlayer is null.
     */
    public synchronized void release() {
        instance = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playMagicSound() {
        // Picks one of the three magic sounds uniformly.
        playSound(magicSounds[new Random().nextInt(magicSounds.length)]);
    }
}
