package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.util.AppPreferenceUtil;
import standin.ApiStandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: the backend stand-in, a consented start, waiting on the main looper. */
public final class Host {

    private static ApiStandInServer server;

    private Host() {
    }

    /**
     * Robolectric gives each test a new application, while the preference singletons keep the
     * SharedPreferences of the first one: they are let go before each test, as a new process would.
     */
    public static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{app.util.AppPreferenceUtil.class, app.util.UserPreferenceUtil.class,
                app.util.PreferenceUtil.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("sharePrefUtil");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The backend stand-in on 127.0.0.1, started once, with the app pointed at it. */
    public static synchronized ApiStandInServer server() {
        if (server == null) {
            server = ApiStandInServer.start(0);
        }
        System.setProperty("halo.test.base.url", server.baseUrl());
        AppConfig.applyFlags();
        return server;
    }

    /** A process started after the user agreed to the privacy reminder (the SDKs are up). */
    public static Application consented() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferenceUtil.getInstance().putString(app, SplashActivity.REMINDER_OK_KEY, "1");
        PelteBexApplication.initSdks(app);
        return app;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** Runs the main looper, letting background work (requests, timers) post to it, until the condition holds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        until("an activity start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
