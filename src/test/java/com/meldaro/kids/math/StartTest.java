package com.meldaro.kids.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.acra.ACRA;
import org.acra.sender.HttpSender;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherIsTheFreeSplashWhichSwallowsKeysAndOpensTheMenuOnATap() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MathApplication);
        assertTrue(MathApplication.IS_LITE);
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(back(splash));
        assertNull(started(splash));

        splash.findViewById(R.id.splashscreen).performClick();
        idleFor(0);
        assertEquals(MenuActivity.class.getName(), startedName(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuOpensAfterFiveSecondsWithoutATap() throws Exception {
        Activity splash = launch();
        idleFor(4900);
        assertNull(started(splash));
        idleFor(100);
        assertEquals(MenuActivity.class.getName(), startedName(splash));
    }

    @Test
    public void crashReportsAreSetUpFromTheAnnotationWithTheMarket() {
        assertEquals("http://crash-reports.example:5984/acra-math/_design/acra-storage/_update/report",
                ACRA.getConfig().formUri());
        assertEquals(HttpSender.Method.PUT, ACRA.getConfig().httpMethod());
        assertEquals(HttpSender.Type.JSON, ACRA.getConfig().reportType());
        assertEquals("GOOGLE_PLAY", ACRA.getErrorReporter().getCustomData("Market"));
    }
}
