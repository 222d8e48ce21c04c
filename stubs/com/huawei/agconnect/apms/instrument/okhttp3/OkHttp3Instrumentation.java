// Stand-in for Huawei AGConnect APMS's OkHttp3Instrumentation (library not served here): without
// the monitoring service it only passes through to the real OkHttp 3 calls it wraps.
package com.huawei.agconnect.apms.instrument.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class OkHttp3Instrumentation {

    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
