/*
 * Checks start-up: the launcher intent opens the free splash, which opens the menu on a tap or
 * after five seconds. It also checks that a crash report reaches a local HTTP server as JSON over
 * PUT with basic auth, with the market recorded as custom data.
 */
package com.meldaro.kids.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opens whatever the package manager gives as the launch intent, as the launcher would.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherIsTheFreeSplashWhichSwallowsKeysAndOpensTheMenuOnATap() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MathApplication);
        assertTrue(MathApplication.IS_LITE);
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // Back is consumed without opening anything.
        assertTrue(back(splash));
        assertNull(started(splash));

        splash.findViewById(R.id.splashscreen).performClick();
        // Runs the work posted by the tap.
        idleFor(0);
        assertEquals(MenuActivity.class.getName(), startedName(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuOpensAfterFiveSecondsWithoutATap() throws Exception {
        Activity splash = launch();
        // At 4900 ms nothing has started; the next 100 ms reach five seconds and the menu opens.
        idleFor(4900);
        assertNull(started(splash));
        idleFor(100);
        assertEquals(MenuActivity.class.getName(), startedName(splash));
    }

    @Test
    public void aCrashReportReachesTheServerAsJsonOverPutWithBasicAuthAndTheMarket() throws Exception {
        // The annotation gives the report address and login that the request is compared against.
        ReportsCrashes config = MathApplication.class.getAnnotation(ReportsCrashes.class);
        BlockingQueue<String[]> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 5984), 0);
        server.createContext("/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            received.add(new String[] {exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    headers.getFirst("Content-Type"), headers.getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // 201 with length -1 sends no response body.
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
        });
        server.start();
        try {
            ACRA.getErrorReporter().handleSilentException(new IllegalStateException("report me 4711"));
            // After 30 seconds without a request the result is null, and the next line fails.
            String[] request = received.poll(30, TimeUnit.SECONDS);
            assertEquals("PUT", request[0]);
            // The request path is the form address's path followed by a slash and more.
            assertTrue(request[1].startsWith(new URI(config.formUri()).getPath() + "/"));
            assertTrue(request[2].startsWith("application/json"));
            // The header is "Basic " plus base64 of login:password; only the login part is
            // compared.
            String credentials = new String(Base64.getDecoder().decode(request[3].substring("Basic ".length())),
                    StandardCharsets.UTF_8);
            assertTrue(credentials.startsWith(config.formUriBasicAuthLogin() + ":"));
            assertTrue(request[4].contains("report me 4711"));
            assertEquals("GOOGLE_PLAY", ACRA.getErrorReporter().getCustomData("Market"));
        } finally {
            server.stop(0);
        }
    }
}
