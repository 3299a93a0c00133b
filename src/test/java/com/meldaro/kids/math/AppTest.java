/*
 * Base class for the Robolectric screen tests. Before each test it releases the shared
 * SoundManager, prepares NumbersInfo and maps each raw resource's start offset in the package to
 * its R.raw id, so a sound that MediaPlayer prepares can be traced back to its id and appended to
 * sounds. Helpers open screens with the isFullVersion extra or from a started intent, read the
 * intents a screen started, step the main looper's clock, and read the latest dialog, toast and
 * shown image. Subclasses assert on the sounds list and on these helpers after driving the
 * screens.
 */
package com.meldaro.kids.math;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.SoundManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts screens as the app does and records, by raw resource id, every sound handed to MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A copy-on-write list, so an add from the media info provider and a read by the test never
     * interfere; an unmapped source adds null.
     */
    protected final List<Integer> sounds = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Drops the instance a previous test left behind, so each test starts with a fresh
        // SoundManager.
        SoundManager.getInstance(true).release();
        NumbersInfo.init();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Map<DataSource, Integer> raws = new HashMap<>();
        // Keys are built as String.valueOf(offset), the same form the transform below gives a
        // file-descriptor source, so the lookup at prepare time matches.
        for (Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor afd = res.openRawResourceFd(field.getInt(null))) {
                raws.put(DataSource.toDataSource(String.valueOf(afd.getStartOffset())), field.getInt(null));
            }
        }
        // Without this transform a source opened from a descriptor would not equal the offset keys
        // above, and every recorded sound would be null.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(raws.get(source));
            // Each sound reports a 200 ms duration and a 10 ms preparation delay.
            return new ShadowMediaPlayer.MediaInfo(200, 10);
        });
    }

    protected static <T extends Activity> T start(Class<T> screen, boolean isFullVersion) {
        // setup() runs the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(screen, new Intent().putExtra("isFullVersion", isFullVersion)).setup().get();
    }

    /** Opens the screen that a started intent names, with that intent, as Android does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The screen class comes from the intent's component name; a name not on the classpath
        // throws ClassNotFoundException.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the menu and returns the text of its Learn button, which shows the interface language. */
    protected static String learnButton() {
        return ((TextView) Robolectric.setupActivity(MenuActivity.class).findViewById(R.id.button_learn))
                .getText().toString();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Advances the clock frame by frame, so that each frame of an animation is drawn. */
    protected static void idleFor(long millis) {
        // Steps of at most 16 ms. For 50: 16, 16, 16, then 2. The loop runs while left is 0 too,
        // so idleFor(0) still runs the tasks that are due now.
        for (long left = millis; left >= 0; left -= 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
        }
    }

    /** Idles the main thread until the condition holds, for work that other threads post to it. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. It returns without failing, so callers
        // assert the condition afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static boolean back(Activity activity) {
        // Returns whether the activity handled the back key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The next intent the activity started, or null. */
    protected static Intent started(Activity activity) {
        // Each call takes the intent off the queue, so a second call gives the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String startedName(Activity activity) {
        Intent intent = started(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog dialog() {
        // The latest alert dialog shown in this test, which may come from an earlier screen.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        return dialog() == null ? null : shadowOf(dialog()).getMessage().toString();
    }

    protected static String gameToast() {
        // Reads the toast's custom view, so this works only for toasts that have a toast_text
        // view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The number (0 for one) whose asset, named by the function, the view shows at its size; -1 for none. */
    protected static int shownNumber(ImageView view, Function<NumbersInfo, String> asset) {
        Bitmap shown = bitmap(view);
        for (NumbersInfo info : NumbersInfo.values()) {
            // Decodes each number's asset at the larger side of the shown bitmap and compares
            // pixels; the first match's ordinal is returned. A view with no bitmap gives -1.
            if (shown != null && shown.sameAs(FileUtils.decodeFile(asset.apply(info),
                    Math.max(shown.getWidth(), shown.getHeight()), view.getContext().getAssets()))) {
                return info.ordinal();
            }
        }
        return -1;
    }
}
