/*
 * Hosts a web page in the inherited WebView and links it to native code through a JsBridge.
 * initView sets title-bar visibility from the launch extras and installs a chrome client that
 * updates the title and sends file-chooser requests to an image picker. It also registers the
 * "commonActionV2" handler, whose JSON messages become JsBaseBean objects passed to JsDispatcher.
 * Picker results come back through onActivityResult to whichever callback field is pending.
 * Platform login results go back to the page through its "commonNotify" handler.
 */
package com.peltebex.weddingheadlines.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.json.JsonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeJsInterface;
import com.peltebex.app.helper.AppHelper;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.base.JsBaseBean;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import common.util.log.LogUtils;

import java.util.Map;

/**
 * 自定义jsbridge
 */
@Instrumented
public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements BridgeHandler {

  /**
   * Tag that onRequestSuccess compares against to pick out responses to this request.
   */
  private final String REQUEST_RECORD_KEY = "request_record";
  /**
   * Title from the launching intent, shown when the page reports an empty title.
   */
  protected String pageTitle;

  /**
   * Pending callback for the single-Uri chooser path. It is cleared once onActivityResult answers
   * it, so it fires only once.
   */
  public ValueCallback<Uri> uploadMessage;
  /**
   * Pending callback from onShowFileChooser. It is answered with an array of zero or one Uri, then
   * cleared.
   */
  public ValueCallback<Uri[]> uploadMessageAboveL;
  public static final int REQUEST_CODE_FILE = 1;
  public static final int REQUEST_CODE_CHOOSER = 2;
  public int hasActionBar = 1;
  public static final String ACTION_BAR_EXTRA = "has_action_bar";

  /**
   * Launches through AppHelper.startIntent with the title bar shown by default. The slide
   * animation runs only when the caller is an Activity.
   */
  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, BridgeWebViewActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    AppHelper.startIntent(context, intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
  }

  public static void startHidingActionBar(Context context, String url, String title) {
    Intent intent = new Intent(context, BridgeWebViewActivity.class);
    intent.putExtra("web_site", url);
    intent.putExtra("website_title", title);
    intent.putExtra(ACTION_BAR_EXTRA, 0);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
  }

  public void syncToken() {
    webView.syncCookie(webView.getUrl(), "token=" + UserSession.getToken());
  }

  private void showStatus(boolean b, String s) {
  }

  @Override
  public void initData() {
    url = getIntent().getStringExtra("web_site");
    // The back button is optional, hence the null check. When present, it steps back through web
    // history and finishes the screen only when no history is left.
    if (topBarBack != null) {
      topBarBack.setOnClickListener(new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
          if (webView.canGoBack()) {
            webView.goBack();
          } else {
            finish();
          }
        }
      });
    }
  }

  @Override
  public void initView() {
    super.initView();
    setEventBusEnabled(false);

    // The default of 1 means only an explicit non-1 extra hides the title frame.
    hasActionBar = getIntent().getIntExtra(ACTION_BAR_EXTRA, 1);
    if (hasActionBar == 1) {
      titleFrame.setVisibility(View.VISIBLE);
    } else {
      titleFrame.setVisibility(View.GONE);
    }

    pageTitle = getIntent().getStringExtra("website_title");

    webView.setWebChromeClient(new WebChromeClient() {
      // All three openFileChooser overloads end here and ignore acceptType and capture, so only
      // images are offered.
      public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
        openImagePicker(uploadMsgs);
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        openFileChooser(uploadMsgs);
      }

      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        LogUtils.d("webTitle", "webTitle:" + title + "|url:" + view.getUrl());
        // An untitled page falls back to the launch title. For example, an empty page title with
        // "Help" passed at launch shows "Help".
        if (!TextUtils.isEmpty(title)) {
          topBarCenterTitle.setText(title);
        } else {
          topBarCenterTitle.setText(pageTitle);
        }
        // Runs on each title report rather than on every navigation. Subclasses override the empty
        // hook to react to the URL.
        onPageUrlChanged(view.getUrl());
      }

      @Override
      public boolean onShowFileChooser(WebView webView1, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openImageChooser(filePathCallback);
        // Returning true tells the WebView the app will answer filePathCallback itself, so
        // onActivityResult must call it once for every request.
        return true;
      }
    });
    webView.addJavascriptInterface(new BridgeJsInterface(webView), "android");
    webView.registerHandler("commonActionV2", this);
  }

  protected void onPageUrlChanged(String url) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_FILE) {
      if (uploadMessage == null)
        return;
      // A cancelled pick or missing data sends null, which ends the page's pending file request
      // without a file.
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      uploadMessage.onReceiveValue(result);
      uploadMessage = null;
    } else if (requestCode == REQUEST_CODE_CHOOSER) {
      if (uploadMessageAboveL == null)
        return;
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      // For example, one picked image gives new Uri[]{uri}, while a cancel gives an empty array
      // rather than null.
      if (result != null) {
        uploadMessageAboveL.onReceiveValue(new Uri[]{result});
      } else {
        uploadMessageAboveL.onReceiveValue(new Uri[]{});
      }
      uploadMessageAboveL = null;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the web history first and consumes the key. Only on the first page does the
    // default handling close the screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  protected void onResume() {
    AppInstrumentation.onActivityResumeBegin(getClass().getName());
    super.onResume();
    // The flag is cleared before refreshing, so the page is asked to reload once and not on every
    // later resume.
    if (needRefresh) {
      needRefresh = false;
      refreshWebPage();
    }
    AppInstrumentation.onActivityResumeEnd();
  }

  private static final String SHARE_MINI_APP_KEY = "share_mini_app";
  private boolean needRefresh = false;
  private JsBaseBean jsBaseBean;

  private void refreshWebPage() {
    // Calls the page's global refreshWebPage() function. Below API 18 this goes through a
    // javascript: URL; otherwise evaluateJavascript is used with a callback that drops the return
    // value.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      webView.loadUrl("javascript:refreshWebPage()");
    } else {
      webView.evaluateJavascript("javascript:refreshWebPage()", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
        }
      });
    }
  }

  private void notifyShareResult(String json) {
    // Delivers the JSON to the page's "commonNotify" handler and ignores whatever the page
    // answers.
    webView.callHandler("commonNotify", json, new CallBackFunction() {
      @Override
      public void onCallBack(String data) {

      }
    });
  }

  @Override
  public void onRequestSuccess(String tag, int progress, String url, BaseHaloBean baseBean) {
    super.onRequestSuccess(tag, progress, url, baseBean);
    if (REQUEST_RECORD_KEY.equals(tag)) {
      String code = baseBean.iRet;
      if ("1".equals(code)) {

      }
    }
  }

  /**
   * Saves the callback first so onActivityResult can answer it, then offers any openable image
   * through a system chooser under REQUEST_CODE_FILE.
   */
  protected void openImagePicker(ValueCallback<Uri> uploadMsg) {
    this.uploadMessage = uploadMsg;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");
    startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE);
  }

  protected void openImageChooser(ValueCallback<Uri[]> valueCallback) {
    this.uploadMessageAboveL = valueCallback;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");
    // Wraps the image request in an explicit ACTION_CHOOSER intent so the user picks the app each
    // time. The result returns under REQUEST_CODE_CHOOSER.
    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
    chooser.putExtra(Intent.EXTRA_INTENT, i);
    chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
    startActivityForResult(chooser, REQUEST_CODE_CHOOSER);
  }

  private void startPlatformAuth(SHARE_MEDIA share_media) {
    // Results arrive later in authListener. The dialog shown in its onStart is dismissed in each
    // of the other three callbacks.
    UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);
  }

  UMAuthListener authListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      showCancelableTransparentDialog(true);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
      String resultAction = "";
      switch (platform) {
        case WEIXIN:
          resultAction = "";
          break;
        case QQ:
          resultAction = "";
          break;
        case SINA:
          resultAction = "";
          break;
        default:
          resultAction = "";
          break;
      }
      // The envelope is built by concatenation, and only data passes through JsonUtils.toJson, so
      // resultAction must already be valid inside a JSON string. For example, action X with data
      // {uid=1} gives {"action":"X","data":{"uid":"1"}}.
      String successData = "{" + "\"action\":\"" + resultAction + "\"," + "\"data\":" + JsonUtils.toJson(data) + "}";
      dismissTransparentDialog();
      LogUtils.d("successData", "successData\t" + platform + successData);
      notifyShareResult(successData);
      ToastUtils.show(BridgeWebViewActivity.this, "");
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
      dismissTransparentDialog();
      LogUtils.d("successData", "errorData:" + t.getMessage());
      ToastUtils.show(BridgeWebViewActivity.this, "" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
      dismissTransparentDialog();
      ToastUtils.show(BridgeWebViewActivity.this, "");
    }
  };



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // getClass().getName() makes subclasses such as BridgeWebViewHallActivity report their traces
    // under their own name.
    TraceManager.startActivityTrace(getClass().getName());
    super.onCreate(savedInstanceState);
    AppInstrumentation.onActivityCreateEnd();
  }

  @Override
  protected void onRestart() {
    AppInstrumentation.onActivityRestartBegin(getClass().getName());
    super.onRestart();
    AppInstrumentation.onActivityRestartEnd();
  }

  @Override
  protected void onStart() {
    AppInstrumentation.onActivityStartBegin(getClass().getName());
    super.onStart();
    AppInstrumentation.onActivityStartEnd();
  }

  @Override
  public void handler(String handlerName, CallBackFunction callBack) {
    LogUtils.d("webdata", "webdata:" + handlerName);
    // Despite its name, handlerName carries the message body, which is parsed as JSON into
    // JsBaseBean. Empty input or a null parse result dispatches nothing.
    if (!TextUtils.isEmpty(handlerName)) {
      jsBaseBean = JsonUtils.fromJson(handlerName, JsBaseBean.class);
      if (jsBaseBean != null) {
        // JsParams bundles this activity, the message, decorView and callBack, so the dispatched
        // action can work on the screen and reply to the page.
        JsParams jsParams = new JsParams(this, jsBaseBean, decorView, callBack);
        JsDispatcher.create().dispatch(jsParams);
      }
    }
  }
}
