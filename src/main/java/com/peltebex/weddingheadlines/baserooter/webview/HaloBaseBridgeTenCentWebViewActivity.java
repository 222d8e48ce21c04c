/*
 * Activity form of the bridge WebView page. It reads the URL and title from the launching intent,
 * puts the title in the top bar and, if loadOnStart is set, loads the URL when page data loading
 * starts. The layout is set in initBundle and the WebView is found and configured in initView, so
 * both must run before loadPage reaches openUrl. loadPage shows a no-network state with retry and
 * login actions when offline; otherwise it shows content and sends the URL into the WebView or to
 * another app. The back key walks the WebView history before leaving, and onDestroy empties the
 * handler before destroying the WebView.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.baserooter.layoutview.StateLayout;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;

import com.peltebex.haloutil.network.NetworkUtils;
import app.util.DebounceUtils;
import app.util.TextViewUtils;
import common.util.log.LogUtils;
import common.view.util.ViewFinder;

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {

    public static final String KEY_WEB_SITE = "web_site";
    public static final String KEY_WEBSITE_TITLE = "website_title";
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_REFRESH = 1;

    public com.github.lzyzsd.jsbridge.BridgeWebView webView;

    public String url;

    /**
     * When false, the page stays blank until loadPage is called or MSG_LOAD_URL is sent.
     */
    public boolean loadOnStart = true;

    public FrameLayout titleFrame;
    public ViewGroup contentContainer;

    @Override
    public void loadPageData() {
        super.loadPageData();

        if (loadOnStart) {
            loadPage(url);
        }
    }

    @Override
    public void initBundle(Bundle mSavedInstanceState) {
        // Must run before initWebView, which looks up the WebView in this layout.
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }

    /**
     * The parameter shadows the url field; the retry listener captures this parameter, so it
     * reloads exactly the requested page.
     */
    public void loadPage(final String url) {

        //如果没有联网，点击提示用户网络不可用
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getResources().getString(R.string.no_network_please_check));
            hideStateView();
            stateLayout.showNoNetworkView();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {

                @Override
                public void onRefresh() {
                    // Rapid repeated taps, judged by the 800 interval, are ignored so retries do
                    // not pile up.
                    if (DebounceUtils.isRapidClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }

                @Override
                public void onLoginClick() {
                    // 去登录
                    LoginActivity.startForResultDefault(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
        } else {
            // With no state layout, nothing is loaded even when online.
            if (stateLayout != null) {
                stateLayout.showContentView();

                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    protected void openUrl(String page) {
        // A page with another scheme, such as "tel:…", goes out as an ACTION_VIEW intent, and a
        // missing handler is caught. Only http, https and file pages reach the WebView.
        if (!page.startsWith("http:") && !page.startsWith("https:") && !page.startsWith("file:")) {
            try {
                Uri uri = Uri.parse(page);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(page);
        }

        LogUtils.d("preview_url", "preview_url:" + page);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(KEY_WEB_SITE);
        String title = getIntent().getStringExtra(KEY_WEBSITE_TITLE);
        // The title is applied only when the layout provides a top-bar title view.
        if (topBarCenterTitle != null) {
            TextViewUtils.setTextOrHide(topBarCenterTitle, title, false);
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    private void initWebView() {
        titleFrame = (FrameLayout) findViewById(R.id.frameTitle);

        // The WebView is found through the inherited decorView rather than findViewById.
        webView = (BridgeWebView) ViewFinder.find(decorView, R.id.webview_tenxun);

        WebSettings settings = webView.getSettings();
        String userAgentStr = settings.getUserAgentString();
        // The fixed suffix is appended to the default user agent, so the engine's own identifiers
        // remain.
        settings.setUserAgentString(userAgentStr + "; haloquickWedding|Android");
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    protected void onDestroy() {

        // Pending messages are dropped first, so a queued load cannot reach the WebView after it
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history; only when there is no earlier entry does the
        // normal back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MSG_LOAD_URL reloads the stored url through the connectivity check; MSG_REFRESH only repeats
     * WebView setup.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    loadPage(url);
                    break;
                case MSG_REFRESH:
                    initWebView();
                    break;
            }
        }
    };

    /**
     * Puts the URL and title under the keys that initData reads.
     */
    public static void start(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(KEY_WEB_SITE, url);
        intent.putExtra(KEY_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
    }


}
