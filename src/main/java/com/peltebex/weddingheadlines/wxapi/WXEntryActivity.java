/*
 * Receives WeChat's callbacks after a login or share request, extending the Umeng callback
 * activity and also acting as a WeChat event handler. onResume finishes the activity right away,
 * and the response is dispatched through the shared WXApiHolder API in onDestroy, using the intent
 * that started the activity. A successful login posts its authorization code on the default
 * EventBus, wrapped in a TextWrapper. Cancellations, denials and share results are logged, and the
 * activity finishes. The lifecycle callbacks are bracketed by APM instrumentation calls.
 */
package com.peltebex.weddingheadlines.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddingheadlines.baserooter.item.TextWrapper;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import common.util.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Compared with resp.getType() to tell login responses from share responses.
     */
    private static final int TYPE_AUTH = 1; // 授权
    private static final int TYPE_SHARE = 2; // 分享

    @Override
    protected void handleIntent(Intent intent) {
        // The parent class handles the intent; this override only adds a log line.
        super.handleIntent(intent);
        LogUtils.d(TAG, "onResp:------>intent");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (WXApiHolder.getInstance() != null) {
            // Runs only if WXApiHolder.init has been called; otherwise the response is never
            // dispatched. handleIntent parses the intent and calls onReq or onResp on this
            // activity.
            WXApiHolder.getInstance().getApi().handleIntent(getIntent(), this);
        }
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.d(TAG, "onReq" + baseReq.getType());
    }


    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onResp:------>");
        LogUtils.d(TAG, "error_code:---->" + resp.errCode);
        LogUtils.d(TAG, "errStr:---->" + resp.errStr);
        int type = resp.getType();
        // Because onResp is reached from onDestroy, the finish calls below run on an activity that
        // is already finishing. Error codes other than these three skip the switch.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                LogUtils.d(TAG, "onResp:------>ERR_AUTH_DENIED");
                // falls through to the cancel handling
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // The cancel message goes only to the log and stays empty for response types other
                // than login and share.
                String userCancelMsg = "";
                if (type == TYPE_AUTH) {
                    userCancelMsg = "取消了微信登录";
                } else if (type == TYPE_SHARE) {
                    userCancelMsg = "取消了微信分享";
                }
                LogUtils.d(TAG, "onResp:------>ERR_USER_CANCEL" + userCancelMsg);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == TYPE_AUTH) {
                    //授权成功后获取code
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // Cast above relies on login responses being SendAuth responses. Subscribers
                    // for TextWrapper on the default bus receive the code.
                    String wx_code = authResp.code;
                    EventBus.getDefault().post(new TextWrapper(wx_code));

                    LogUtils.d(TAG, "微信登录3");
                    finish();
                    LogUtils.d(TAG, "onResp:------>code");
                } else if (type == TYPE_SHARE) {
                    finish();
                    LogUtils.d(TAG, "onResp:------>分享");
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(WXEntryActivity.class.getName());

        super.onResume();
        // Finishing on every resume closes the screen at once and leads to onDestroy, where the
        // response is handled.
        finish();

        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle method brackets its super call with begin and end instrumentation calls.
        // Here a trace is started before the parent's setup, and onActivityCreateEnd closes it.
        TraceManager.startActivityTrace(WXEntryActivity.class.getName());

        super.onCreate(bundle);

        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(WXEntryActivity.class.getName());

        super.onRestart();

        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(WXEntryActivity.class.getName());

        super.onStart();

        AppInstrumentation.onActivityStartEnd();
    }
}
