/*
 * A SoundManager variant whose playSound does nothing, so every playback request stays silent.
 */
package com.meldaro.kids.math.utils;

public class FreeSoundManager extends SoundManager {

    protected FreeSoundManager() {
        super();
    }

    @Override
    protected void playSound(int soundId) {
        // do nothing
    }
}
