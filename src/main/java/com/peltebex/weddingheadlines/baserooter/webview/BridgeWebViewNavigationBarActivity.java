/*
 * Bridge WebView activity with instrumented lifecycle callbacks and its own system-bar styling.
 * Two start helpers launch it with URL and title extras followed by a slide-in transition, and one
 * of them also passes 0 under "has_action_bar". initPresenter and initStatusBar adjust the
 * inherited immersion bar. Each lifecycle override wraps the superclass call between begin and end
 * trace calls.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingheadlines.R;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

@Instrumented
public class BridgeWebViewNavigationBarActivity extends BridgeWebViewActivity {

    /**
     * The context is cast to Activity for the transition without a check, so callers must pass an
     * Activity.
     */
    public static void start(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewNavigationBarActivity.class);
        // These keys match KEY_WEB_SITE and KEY_WEBSITE_TITLE in the base WebView activity.
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startHidingActionBar(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        // Sends 0 under has_action_bar, where ShareBridgeWebViewActivity.start sends 1.
        intent.putExtra("has_action_bar", 0);
        mContext.startActivity(intent);
        // Unlike start, this checks the context type, so a non-Activity context launches without a
        // transition.
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void initPresenter() {
        // Navigation-bar handling is turned off only on devices that report a navigation bar; the
        // null check covers the case where the inherited immersionBar was not created.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarEnable(false).init();
        }
    }

    @Override
    protected void initStatusBar() {
        if (immersionBar != null) {

            // Dark status-bar icons, with keyboard handling enabled so the layout adjusts when the
            // soft keyboard opens.
            immersionBar.statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so the superclass setup is included in the
        // measured creation.
        TraceManager.startActivityTrace(BridgeWebViewNavigationBarActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // Same begin/end bracketing around the superclass call as in onCreate.
        AppInstrumentation.onActivityRestartBegin(BridgeWebViewNavigationBarActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(BridgeWebViewNavigationBarActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(BridgeWebViewNavigationBarActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
