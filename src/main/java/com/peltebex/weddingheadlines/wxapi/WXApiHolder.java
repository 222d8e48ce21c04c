/*
 * Holds one process-wide WeChat API instance, created and registered with the app ID on the first
 * init call. Later init calls are ignored, and getInstance returns null until init has run.
 */
package com.peltebex.weddingheadlines.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiHolder {
    private static WXApiHolder instance;
    private IWXAPI api;

    private WXApiHolder(Context context, String appID) {
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, appID, true);
        api.registerApp(appID);
    }

    public static void init(Context context, String appID) {
        if (instance == null)
            instance = new WXApiHolder(context, appID);
    }

    public static WXApiHolder getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
