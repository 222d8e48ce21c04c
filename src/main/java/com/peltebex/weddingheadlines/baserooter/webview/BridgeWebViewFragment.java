/*
 * Adds JavaScript bridge calls and page file pickers to the base WebView fragment. After the base
 * setup, a chrome client sends the page's file-picker requests to openImageChooser or
 * openFileChooser. Each of these stores the pending callback and starts a system picker, and
 * onActivityResult passes the picked Uri back and clears that callback. Page titles reach the
 * overridable onPageTitleChanged hook. Page calls to the "commonActionV2" handler are parsed into
 * a bean and dispatched together with the hosting share activity, the view and the reply callback.
 * A pending-refresh flag runs the page's refresh script on the next resume.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.base.JsBaseBean;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.json.JsonUtils;
import common.util.log.LogUtils;

public class BridgeWebViewFragment extends BridgeWebViewBaseFragment implements BridgeHandler {

    /**
     * 是否显示ActionBar的Key
     */
    public final static String KEY_HAS_ACTION_BAR = "has_action_bar";

    /**
     * These request codes tell onActivityResult which of the two stored callbacks to answer.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_IMAGE_CHOOSER = 2;


    public int mode = 1;

    /**
     * Single-Uri callback used by the openFileChooser path. It is answered once and then nulled.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Uri-array callback used by onShowFileChooser. It is answered once and then nulled.
     */
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * When true, the next onResume clears it and calls refreshWebPage once.
     */
    private boolean refreshPending = false;
    private static final String KEY_SHARE_MINI_APP = "share_mini_app";

    private void refreshWebPage() {
        // Below API 18 the script runs through a javascript: URL. From API 18 on it goes through
        // evaluateJavascript, whose returned value is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl("javascript:refreshWebPage()");
        } else {
            webView.evaluateJavascript("javascript:refreshWebPage()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                }
            });
        }
    }

    /**
     * 返回一个fragment
     *
     * @param url
     * @param title
     * @return
     */
    public static Fragment newInstance(String url, String title) {
        // The bundle keys are the ones that initArguments and initListeners read back.
        Fragment fragment = new BridgeWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WEB_SITE, url);
        bundle.putString(KEY_WEBSITE_TITLE, title);

        fragment.setArguments(bundle);
        return fragment;
    }

    private JsBaseBean jsBean;


    @Override
    public void initArguments() {
        // Reads only the URL; unlike the base version, no title is read here.
        url = getArguments().getString(KEY_WEB_SITE);
    }

    @Override
    public void initListeners() {
        // super.initListeners must run first because it assigns webView, which every following
        // call uses.
        super.initListeners();
        setEventBusEnabled(false);
        String title = getArguments().getString(KEY_WEBSITE_TITLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
                openImageChooser(filePathCallbacks);
                // Returning true tells the WebView the request is taken, so filePathCallbacks must
                // later be answered in onActivityResult.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                openFileChooser(callback);
            }


            // These overloads have no @Override and match other openFileChooser signatures the
            // WebView may call; each one ends in the fragment's method.
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
                openFileChooser(callback);
            }

            public void openFileChooser(ValueCallback<Uri> callback) {
                // The call is qualified with the fragment so that it does not recurse into this
                // one-argument overload of the client.
                BridgeWebViewFragment.this.openFileChooser(callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                LogUtils.d("webTitle", "webTitle:" + title + "|url:" + webView.getUrl());
                onPageTitleChanged(title);
            }
        });
        // Page calls named "commonActionV2" arrive in handler() below.
        webView.registerHandler("commonActionV2", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshPending) {
            refreshPending = false;
            refreshWebPage();
        }
    }

    /**
     * 通知公共的公共事件
     *
     * @param action
     */
    private void notifyCommonEvent(String action) {
        webView.callHandler("commonNotify", action, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    public void syncToken() {
        String token = UserSession.getToken();
        // Writes a cookie of the form "token=<session token>" for the page URL that is loaded at
        // the time of the call.
        webView.syncCookie(webView.getUrl(), "token=" + token);
    }

    /**
     * Empty hook for subclasses; it receives every title reported by the chrome client.
     */
    protected void onPageTitleChanged(String title) {
    }

    protected void openImageChooser(ValueCallback<Uri[]> callback) {
        filePathCallbacks = callback;
        // Both pickers ask only for openable image content. This one wraps the request in an
        // ACTION_CHOOSER with a title, while openFileChooser uses createChooser.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooser, REQUEST_IMAGE_CHOOSER);
    }

    protected void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data gives null. The single callback then gets null and the
        // array callback gets new Uri[]{}, for example when the image picker is cancelled.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            // The callback is nulled after it is answered, so a later result with the same code
            // cannot deliver a value twice.
            filePathCallback = null;
        } else if (requestCode == REQUEST_IMAGE_CHOOSER && filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(result == null ? new Uri[]{} : new Uri[]{result});
            filePathCallbacks = null;
        }
    }


    @Override
    public void handler(String data, CallBackFunction callback) {
        LogUtils.d("webdata", "webdata:" + data);
        if (!TextUtils.isEmpty(data)) {
            // Empty data is ignored. jsBean keeps the last parsed message, and nothing is
            // dispatched, nor the callback called, when parsing gives null or the host is not a
            // HaloBaseShareActivity.
            jsBean = JsonUtils.fromJson(data, JsBaseBean.class);
            if (jsBean != null && getActivity() instanceof HaloBaseShareActivity) {
                JsDispatcher.create().dispatch(new JsParams((HaloBaseShareActivity) getActivity(), jsBean, getView(), callback));
            }
        }
    }

}
