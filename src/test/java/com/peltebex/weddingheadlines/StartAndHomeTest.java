/*
 * Robolectric tests of the app's start. They cover the launcher intent resolving to
 * SplashActivity, the first-run consent dialog and its two agreement links, skipping or leaving
 * the countdown, HomePageActivity's tabs across a state restore, and exit on a second back press.
 * Each test begins with Host.newProcess, and tests that start past the reminder call
 * Host.consented first. lifecycleCallbacks counts the application's registered activity lifecycle
 * callbacks by reflection, and the consent test compares that count before and after agreeing.
 */
package com.peltebex.weddingheadlines;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.homepage.fragment.MineFragment;
import com.peltebex.weddingheadlines.homepage.fragment.NewsCategoryFragment;
import com.peltebex.weddingheadlines.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.util.AppPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the app's start, the privacy reminder, the splash and the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * The Robolectric application, used for package lookups, preferences and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    private SplashActivity launch() {
        // The test checks that the launcher intent resolves to SplashActivity before starting the
        // activity from it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Host.start(SplashActivity.class, launcher);
    }

    private int lifecycleCallbacks() throws Exception {
        // Reads Application's private callback list. A rise in its size shows that something
        // registered callbacks.
        java.lang.reflect.Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        return ((List<?>) field.get(app)).size();
    }

    @Test
    public void firstRunAsksConsentAndAgreeStartsSdksThenHome() throws Exception {
        Host.server();
        int callbacksBefore = lifecycleCallbacks();
        SplashActivity splash = launch();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        // The count is unchanged while the reminder shows, so nothing registers callbacks before
        // consent.
        assertEquals(callbacksBefore, lifecycleCallbacks());

        reminder.findViewById(R.id.tv_ok).performClick();
        // Agreeing stores "1" under REMINDER_OK_KEY, registers callbacks, starts home and finishes
        // the splash.
        assertEquals("1", AppPreferenceUtil.getInstance().getString(app, SplashActivity.REMINDER_OK_KEY));
        assertTrue("the SDKs start after consent", lifecycleCallbacks() > callbacksBefore);
        Intent next = Host.nextStarted(splash);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesAndAsksAgainNextTime() throws Exception {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // nullToEmpty treats a missing key and an empty value alike, since disagreeing must leave
        // neither a stored agreement nor a started activity.
        assertEquals("", nullToEmpty(AppPreferenceUtil.getInstance().getString(app, SplashActivity.REMINDER_OK_KEY)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheWebPage() throws Exception {
        launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans. getSpans returns them here in text order, so links[0] is
        // the first title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // The first link opens BridgeWebViewActivity with extras that contain its title.
        links[0].onClick(content);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("用户协议"));
    }

    @Test
    public void laterRunSkipsTheReminderAndSkipLabelOpensHome() throws Exception {
        Host.consented();
        SplashActivity splash = launch();
        // With consent already given, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        // 1100 ms pass before the tv_time label is tapped, and the tap opens home.
        Host.idle(1100);
        splash.findViewById(R.id.tv_time).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheCountdownLeavesWithoutOpeningHome() throws Exception {
        Host.consented();
        SplashActivity splash = launch();
        Host.idle(1100);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        Host.idle(8000);    // the countdown thread's three seconds, on the wall clock
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeTabsSwapFragmentsAndKeepTheTabAcrossRecreation() throws Exception {
        Host.consented();
        // setup takes the activity through create, start and resume.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        assertTrue(visible(home, NewsCategoryFragment.class));
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Host.idle(200);
        assertTrue(visible(home, MineFragment.class));
        assertFalse(visible(home, NewsCategoryFragment.class));

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // With splashInitState cleared, the restored home starts SplashActivity with CLEAR_TASK
        // and NEW_TASK. The restored tab still shows the same fragment.
        SplashActivity.splashInitState = null;   // a new process restores the screen
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup(state).get();
        Host.idle(200);
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue("the restored screens go with the restart",
                (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(visible(again, MineFragment.class));
        assertFalse(visible(again, NewsCategoryFragment.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        Host.consented();
        HomePageActivity home = Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        // The first back press only shows the exist_two_click toast. The second, straight after,
        // finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.exist_two_click), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static boolean visible(HomePageActivity home, Class<?> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // True only for a fragment of that type that is currently visible. Hidden or absent
            // fragments give false.
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
