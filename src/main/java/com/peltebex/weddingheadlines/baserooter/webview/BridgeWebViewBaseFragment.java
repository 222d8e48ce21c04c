/*
 * Hosts a JavaScript-bridge WebView inside a fragment and loads one URL taken from the fragment
 * arguments. initArguments stores the URL and initListeners finds and configures the WebView.
 * loadData then calls loadPage when loadOnStart is set. loadPage checks connectivity first: when
 * offline it shows the no-network view with a retry that re-enters loadPage, and when online it
 * shows content and passes the URL to openUrl. openUrl either loads the URL in the WebView or
 * hands it to the system. The handler lets other code queue a reload or a WebView re-setup, and
 * onDestroy empties that queue before tearing the WebView down.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseFragment;
import com.peltebex.weddingheadlines.baserooter.layoutview.StateLayout;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;

import com.peltebex.haloutil.network.NetworkUtils;
import app.util.DebounceUtils;
import common.util.log.LogUtils;
import common.view.util.ViewFinder;

public class BridgeWebViewBaseFragment extends BaseFragment {

    public static final String KEY_WEB_SITE = "web_site";
    public static final String KEY_WEBSITE_TITLE = "website_title";
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_REFRESH = 1;

    public BridgeWebView webView;

    public String url;

    /**
     * When false, loadData skips the first load, so the page stays blank until loadPage is called
     * or MSG_LOAD_URL is sent.
     */
    public boolean loadOnStart = true;

    public FrameLayout titleFrame;
    public ViewGroup contentContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_tencent_bridge_webview;
    }

    @Override
    public void loadData() {
        super.loadData();

        if (loadOnStart) {
            loadPage(url);
        }
    }


    /**
     * Takes the page as a parameter rather than reading url, so the retry listener captures and
     * reloads exactly the page that was requested; an empty page is never opened on either branch.
     */
    public void loadPage(final String page) {

        //如果没有联网，点击提示用户网络不可用
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.no_network_please_check));
            hideState();
            stateLayout.showNoNetworkView();
            // Retry re-enters loadPage with the same page, so a retry while still offline shows
            // this view and listener again.
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {

                @Override
                public void onRefresh() {
                    // Rapid repeated taps, judged by the 800 interval given to the debounce
                    // helper, are dropped so retries do not stack loads.
                    if (DebounceUtils.isRapidClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(page)) {
                        loadPage(page);
                    }
                }

                @Override
                public void onLoginClick() {
                    // The login action on the state view opens login from this fragment.
                    LoginActivity.startFromFragment(BridgeWebViewBaseFragment.this);
                }
            });
        } else {
            // Without a state layout nothing is shown or opened, not even a non-empty page.
            if (stateLayout != null) {
                stateLayout.showContentView();

                if (!TextUtils.isEmpty(page)) {
                    openUrl(page);
                }
            }
        }
    }


    @Override
    public void initArguments() {
        url = getArguments().getString(KEY_WEB_SITE);
        String title = getArguments().getString(KEY_WEBSITE_TITLE);
    }

    @Override
    public void initListeners() {
        initWebView();
    }

    /**
     * Needs the fragment view, so it can only run once the view exists; it is called from
     * initListeners and again on MSG_REFRESH.
     */
    private void initWebView() {
        titleFrame = (FrameLayout) getView().findViewById(R.id.frameTitle);
        titleFrame.setVisibility(View.GONE);

        webView = (BridgeWebView) ViewFinder.find(getView(), R.id.webview_tenxun);

        WebSettings settings = webView.getSettings();
        String userAgentStr = settings.getUserAgentString();
        // The fixed suffix is appended to the engine's default string rather than replacing it, so
        // the original identifiers stay in the user agent.
        settings.setUserAgentString(userAgentStr + "; haloquickWedding|Android");
        // Pages loaded from file URLs may not read other file URLs or content from any other
        // origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void onDestroy() {

        // Queued messages are dropped first, so a pending MSG_LOAD_URL cannot reach openUrl after
        // webView is set to null below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.clearHistory();
            // webView is nulled after destroy so the null check above skips teardown on any later
            // pass.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * MSG_LOAD_URL reloads the stored url through the connectivity check, and MSG_REFRESH only
     * re-runs WebView setup without loading anything.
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
     * Launches the activity form, not this fragment, using the same extra keys that the activity
     * reads in initData.
     */
    public static void start(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(KEY_WEB_SITE, url);
        intent.putExtra(KEY_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
    }

    protected void openUrl(String page) {
        // Any scheme other than http, https or file, for example "tel:…", becomes an ACTION_VIEW
        // intent for another app. The catch keeps the fragment running when no app can handle it.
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
}
