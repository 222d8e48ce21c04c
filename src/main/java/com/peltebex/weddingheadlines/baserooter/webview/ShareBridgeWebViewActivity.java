/*
 * Bridge WebView activity with an optional share button controlled by a ShareData extra. start
 * passes the URL, the title, 1 under has_action_bar and the share data, then plays a slide
 * transition. initView shows the share icon and connects it to the inherited share dialog only
 * when share data is present. On each page URL change the top-bar title is set again from the
 * inherited pageTitle. The lifecycle overrides wrap each superclass call between begin and end
 * trace calls.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

@Instrumented
public class ShareBridgeWebViewActivity extends BridgeWebViewActivity {

    private ImageView shareIcon;
    private ShareData shareData;

    @Override
    protected void onPageUrlChanged(String url) {

        // Ignores the url argument and sets the title from the inherited pageTitle field.
        topBarCenterTitle.setText(pageTitle);
    }

    @Override
    public void initView() {
        // super.initView must run first so the inherited top-bar views are ready before they are
        // changed here.
        super.initView();
        shareData = (ShareData) getIntent().getSerializableExtra("shareData");
        if (shareData != null) {
            topBarRightImage.setImageResource(R.drawable.nav_btn_share_black);
            topBarRightImage.setVisibility(View.VISIBLE);
            topBarRightImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Shows the share dialog with the shareData from the launching intent.
                    showShareDialog(shareData, 2, 1);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the icon still takes up its space in the top bar.
            topBarRightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The context is cast to Activity for the transition without a check, so callers must pass an
     * Activity.
     */
    public static void start(Context context,String url,String title,ShareData shareData) {
        Intent intent = new Intent(context, ShareBridgeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra("has_action_bar", 1);
        intent.putExtra("shareData",shareData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so the superclass setup is counted in the
        // measured creation.
        TraceManager.startActivityTrace(ShareBridgeWebViewActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // Same begin/end bracketing around the superclass call as in onCreate.
        AppInstrumentation.onActivityRestartBegin(ShareBridgeWebViewActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(ShareBridgeWebViewActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(ShareBridgeWebViewActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
