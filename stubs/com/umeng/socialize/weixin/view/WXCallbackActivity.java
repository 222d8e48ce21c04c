// Stand-in for Umeng share's WXCallbackActivity (library not served here): the base of the screen
// WeChat returns to. It passes each incoming intent to handleIntent, which hands WeChat's message
// to the real WeChat open SDK; the SDK calls the screen's onReq/onResp when the screen is an
// IWXAPIEventHandler (as WXEntryActivity is). Umeng's own share/auth bookkeeping is not kept.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        if (this instanceof IWXAPIEventHandler) {
            WXAPIFactory.createWXAPI(this, PlatformConfig.getWeixinAppId(), false)
                    .handleIntent(intent, (IWXAPIEventHandler) this);
        }
    }
}
