package com.peltebex.hlokhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.peltebex.hlokhttp.listener.RequestListener;

import java.io.IOException;
import java.net.SocketTimeoutException;

import common.util.log.LogUtils;
import app.json.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the OkHttp outcome of one request into a RequestListener call on the main thread.
 * <p>
 * A body is parsed with Gson into the response class (a BaseHaloBean), which gets the request's
 * params attached. Cache codes: 3001 stores a successful GET body under the cache key, 3002 also
 * answers from that stored body (data_from 5006) when the network fails, 3003 does not cache.
 * Errors: -1001 no network, -1002 timeout, HTTP 401 -> -1003 (not logged in), HTTP 403 -> -1004
 * (no access), other HTTP errors report the status code. A cancelled call reports nothing.
 */
public class ResultCallback implements Callback {

    private static final int CODE_NO_NETWORK = -1001;
    private static final int CODE_TIMEOUT = -1002;
    private static final int CODE_NOT_LOGGED_IN = -1003;
    private static final int CODE_NO_ACCESS = -1004;

    private static final int DATA_FROM_CACHE = 5006;

    private static final String CACHE_PREFS = "hl_http_cache";

    private final Context context;
    private final String requestId;
    private final Class<?> responseClass;
    private final RequestListener listener;
    private final int code;
    private final String cacheKey;
    private final HLRequestParamsEntity params;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResultCallback(Context context, String requestId, Class<?> responseClass, RequestListener listener,
                          int code, String cacheKey, HLRequestParamsEntity params) {
        this.context = context;
        this.requestId = requestId;
        this.responseClass = responseClass;
        this.listener = listener;
        this.code = code;
        this.cacheKey = cacheKey;
        this.params = params;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (call.isCanceled()) {
            return;
        }
        LogUtils.d("http", "request failed: " + call.request().url() + " " + e);
        if (code == 3002) {
            BaseHaloBean cached = parse(readCache());
            if (cached != null) {
                cached.data_from = DATA_FROM_CACHE;
                deliverSuccess(200, "", cached);
                return;
            }
        }
        if (e instanceof SocketTimeoutException) {
            deliverFailed(CODE_TIMEOUT, "请求超时", null);
        } else {
            deliverFailed(CODE_NO_NETWORK, "网络异常", null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        ResponseBody responseBody = response.body();
        try {
            body = responseBody != null ? responseBody.string() : "";
        } finally {
            response.close();
        }
        if (call.isCanceled()) {
            return;
        }
        int httpCode = response.code();
        if (httpCode == 401) {
            deliverLogin(CODE_NOT_LOGGED_IN, infoOf(parse(body), "请先登录"));
            return;
        }
        if (httpCode == 403) {
            deliverLogin(CODE_NO_ACCESS, infoOf(parse(body), "没有访问权限"));
            return;
        }
        BaseHaloBean bean = parse(body);
        if (!response.isSuccessful()) {
            deliverFailed(httpCode, infoOf(bean, "服务器异常(" + httpCode + ")"), bean);
            return;
        }
        if (bean == null) {
            deliverFailed(httpCode, "数据解析异常", null);
            return;
        }
        if (code == 3001 || code == 3002) {
            writeCache(body);
        }
        deliverSuccess(httpCode, response.message(), bean);
    }

    private BaseHaloBean parse(String body) {
        if (body == null || body.isEmpty() || responseClass == null) {
            return null;
        }
        try {
            Object object = JsonUtils.fromJson(body, responseClass);
            if (object instanceof BaseHaloBean) {
                BaseHaloBean bean = (BaseHaloBean) object;
                bean.requestParamsEntity = params;
                return bean;
            }
        } catch (RuntimeException e) {
            LogUtils.d("http", "parse failed: " + e);
        }
        return null;
    }

    private static String infoOf(BaseHaloBean bean, String fallback) {
        return bean != null && bean.info != null ? bean.info : fallback;
    }

    private SharedPreferences cachePrefs() {
        return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    private String readCache() {
        return cachePrefs().getString(cacheKey, null);
    }

    private void writeCache(String body) {
        cachePrefs().edit().putString(cacheKey, body).apply();
    }

    private void deliverSuccess(final int statusCode, final String msg, final BaseHaloBean bean) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSuccess(requestId, statusCode, msg, bean);
            }
        });
    }

    private void deliverFailed(final int statusCode, final String msg, final BaseHaloBean bean) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(requestId, statusCode, msg, bean);
            }
        });
    }

    private void deliverLogin(final int statusCode, final String msg) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestLogin(requestId, statusCode, msg);
            }
        });
    }
}
