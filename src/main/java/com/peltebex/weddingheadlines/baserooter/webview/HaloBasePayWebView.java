/*
 * Intercepts WebView navigation to send payment links to an external payment app. initView
 * installs a client that routes every navigation through handleUrl. Links with the payScheme
 * prefix launch the app, links containing payHost open the app's store page, and all other links
 * load in the WebView. retryWithPay records which branch ran last. On a load error, showLoadError
 * reads it to choose the retry action: after a payment hand-off the retry only restores the
 * content view, otherwise it reopens the original url.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.layoutview.StateLayout;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import com.peltebex.haloutil.network.NetworkUtils;
import app.util.DebounceUtils;

/**
 * 类描述：用于处理支付的WebView
 */

public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {

    /**
     * 支付协议头
     */
    protected String payScheme = "alipays";

    /**
     * 支付域
     */
    protected String payHost = "https://t.alipayobjects.com";

    /**
     * 支付宝包名
     */
    protected String payPackage = "com.eg.android.AlipayGphone";

    /**
     * 是否调用支付宝界面
     */
    protected boolean retryWithPay = false;

    @Override
    public void initView() {
        // super.initView must run first because it assigns webView.
        super.initView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                showLoadError();
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            //处理非本地协议的Url
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlNewString) {
                // Returning true means the WebView never navigates on its own; handleUrl decides,
                // and it calls loadUrl itself for ordinary links.
                handleUrl(webView, urlNewString);
                return true;
            }
        });
    }

    /**
     * 根据协议设定响应
     */
    private void handleUrl(WebView webView, String urlNewString) {
        // The prefix test comes first, so a link starting with payScheme counts as a payment
        // launch even if it also contains payHost. payHost matches anywhere in the string,
        // including inside a query parameter.
        if (urlNewString.startsWith(payScheme)) {
            retryWithPay = true;
            launchPayApp(payPackage, urlNewString);
        } else if (urlNewString.contains(payHost)) {
            retryWithPay = false;
            openMarket(payPackage);
        } else {
            retryWithPay = false;
            webView.loadUrl(urlNewString);
        }
    }

    /**
     * 打开第三方
     */
    private void launchPayApp(String packageName, String url) {
        try {
            // Throws NameNotFoundException when the package is not installed; the catch below
            // falls back to the store page.
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            PackageManager pManager = getPackageManager();
            List apps = pManager.queryIntentActivities(resolveIntent, 0);

            ResolveInfo ri = (ResolveInfo) apps.iterator().next();
            Log.e("startActivity", "" + ri);
            if (ri != null) {
                // When the package has a launchable activity, the link itself is sent as an
                // ACTION_VIEW intent instead of starting the package's main activity.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            openMarket(packageName);
        }
    }

    public void openMarket(String packageName) {
        try {
            // Builds a store details link for the package and starts it in a new task; when no
            // store app can handle it, a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(this, "您没有安装应用市场,请先安装应用市场");
        }
    }

    private void showLoadError() {
        ToastUtils.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        // Replaces the failed page with empty HTML so the engine's error page does not remain
        // behind the state view.
        webView.loadData("", "text/html", "UTF-8");
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
        // After a payment hand-off, retry only checks connectivity and shows the content view; it
        // loads nothing.
        if (retryWithPay) {
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Taps within the 600 debounce interval are ignored.
                    if (DebounceUtils.isRapidClick(600)) {
                        return;
                    }
                    boolean available = NetworkUtils.isNetworkAvailable(HaloBasePayWebView.this);
                    if (available) {
                        stateLayout.showContentView();
                    } else {
                        stateLayout.showNoNetworkView();
                        ToastUtils.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                    }
                }

                @Override
                public void onLoginClick() {
                }

            });

        } else {
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (DebounceUtils.isRapidClick(600)) {
                        return;
                    }
                    // Retry reopens the activity's url, which is the one from the intent and not
                    // the link that failed, through openUrl.
                    if (!TextUtils.isEmpty(url)) {
                        boolean available = NetworkUtils.isNetworkAvailable(HaloBasePayWebView.this);
                        if (available) {
                            stateLayout.showContentView();
                            openUrl(url);
                        } else {
                            stateLayout.showNoNetworkView();
                            ToastUtils.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }
                    }

                }

                @Override
                public void onLoginClick() {
                }

            });
        }
    }
}
