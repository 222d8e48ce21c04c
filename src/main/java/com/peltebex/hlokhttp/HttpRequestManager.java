/*
 * Builds, signs and sends OkHttp requests through one shared client held by a lazily created
 * singleton. A caller fills a RequestOptions and calls send. send checks the network and the login
 * state, stacks the fixed and caller headers, then picks a per-method builder by request type and
 * enqueues the call with a ResultCallback. Each builder calls buildSignedParams, which gathers the
 * sign-map entries, the form fields and a seconds timestamp into name/value pairs. sign orders
 * those pairs by name, MD5-hashes their joined values and lets the caller's Signer finish the
 * signature, which is sent in a header. cancelRequests finds this client's calls by tag.
 */
package com.peltebex.hlokhttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.haloutil.network.NetworkUtils;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.hlokhttp.encrypt.Signer;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.okhttp3.OkHttp3Instrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import common.util.log.LogUtils;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description:okhttp网络请求(添加了签名)
 */

@Instrumented
public class HttpRequestManager {

    /**
     * volatile so that the double-checked lazy init in getInstance never lets another thread see a
     * half-constructed instance.
     */
    private static volatile HttpRequestManager instance;

    /**
     * One client serves every request sent through send, and cancelRequests scans its dispatcher,
     * so calls made by any other client are not seen there.
     */
    private OkHttpClient httpClient;
    /**
     * Used for the connectivity check in send and handed to each ResultCallback.
     */
    private Context context;

    private final static String USER_AGENT_HEADER = "User-Agent";
    private final static String AUTHORIZATION_HEADER = "Authorization";
    /**
     * Carries the same seconds string that is also signed under the name "time", so the two always
     * match within one send.
     */
    private final static String HALO_TIME_HEADER = "X-Http-Request-Halo-Time";
    private final static String REGION_HEADER = "X-Halo-Region";
    private final static String SIGN_HEADER = "X-Http-Request-Halo-Sign";
    private final static String APP_HEADER = "X-Halo-App";
    private final static String SOURCE_HEADER = "X-Halo-Source";
    private final static String VISITOR_HEADER = "X-Halo-Visitor";
    private final static String BEARER_PREFIX = "Bearer ";

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass. The first call must pass a non-null context.
     */
    public static HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    // Keeps the application context rather than the one passed in, so the
                    // singleton does not hold on to a shorter-lived context such as an Activity.
                    instance = new HttpRequestManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 构造调用进行网络请求
     */
    protected HttpRequestManager(final Context context) {
        // Stored as given; getInstance passes the application context, but a subclass calling this
        // constructor directly decides what is kept.
        this.context = context;
        //默认超时时间 16s
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS)
                .readTimeout(16, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor());
        // The instanceof test holds for any non-null builder, so the client is always produced by
        // OkHttp3Instrumentation.build rather than builder.build.
        httpClient = !(builder instanceof OkHttpClient.Builder) ? builder.build() : OkHttp3Instrumentation.build(builder);
    }

    /**
     * 构造 get 请求
     */
    private Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, Signer signer) {
        // GET uses the four-argument variant, which writes the form fields into the query string
        // because a GET carries no body. Example: url "U", urlPart "P", form a=1, b=2 gives
        // "UP?a=1&b=2".
        Map<String, String> signedMap = buildSignedParams(url, params, time, signer);
        // header() replaces any earlier value of the same name on the builder passed in from send.
        Request.Builder httpRequestBuilder = builder.header(SIGN_HEADER, signedMap.get("sign"))
                .url(signedMap.get("url"))
                .tag(tag)
                .get();
        // Same always-instrumented build path as the client.
        return !(httpRequestBuilder instanceof Request.Builder) ? httpRequestBuilder.build() : OkHttp3Instrumentation.build(httpRequestBuilder);
    }

    /**
     * 构造 patch 请求
     */
    private Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, Signer signer) {
        // The body is built once and passed to signing, so the fields that are signed are exactly
        // the ones sent.
        RequestBody requestBody = params != null ? params.transmitParams() : null;
        Map<String, String> signedMap = buildSignedParams(url, params, time, requestBody, signer);
        Request.Builder httpRequestBuilder = builder.header(SIGN_HEADER, signedMap.get("sign"))
                .url(signedMap.get("url"))
                .tag(tag)
                .patch(requestBody);
        return !(httpRequestBuilder instanceof Request.Builder) ? httpRequestBuilder.build() : OkHttp3Instrumentation.build(httpRequestBuilder);
    }

    /**
     * 构造 post 请求
     */
    private Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, Signer signer) {
        // Unlike GET, the form fields go only into the body and the signature; the URL stays url
        // plus urlPart.
        RequestBody requestBody = params != null ? params.transmitParams() : null;
        Map<String, String> signedMap = buildSignedParams(url, params, time, requestBody, signer);
        Request.Builder httpRequestBuilder = builder.header(SIGN_HEADER, signedMap.get("sign"))
                .url(signedMap.get("url"))
                .tag(tag)
                .post(requestBody);
        return !(httpRequestBuilder instanceof Request.Builder) ? httpRequestBuilder.build() : OkHttp3Instrumentation.build(httpRequestBuilder);
    }

    /**
     * 构造 put 请求
     */
    private Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, Signer signer) {
        Request.Builder httpRequestBuilder;
        // Same flow as POST: the body fields are signed but not appended to the URL.
        RequestBody requestBody = params != null ? params.transmitParams() : null;
        Map<String, String> signedMap = buildSignedParams(url, params, time, requestBody, signer);
        httpRequestBuilder = builder.header(SIGN_HEADER, signedMap.get("sign"))
                .url(signedMap.get("url"))
                .tag(tag)
                .put(requestBody);
        return !(httpRequestBuilder instanceof Request.Builder) ? httpRequestBuilder.build() : OkHttp3Instrumentation.build(httpRequestBuilder);
    }

    /**
     * 按tag取消请求
     */
    public void cancelRequests(Object tag) {
        // tag must be non-null because equals is called on it; calls whose tag is null never
        // match.
        int count = 0;
        // Queued calls have not started and are cancelled before any network I/O; running calls
        // are checked in the second loop. Both kinds add to the logged count.
        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        Log.e("cancel request count:", "" + count);
    }

    /**
     * Http 请求
     *
     * @param options RequestOptions
     */
    public void send(RequestOptions options) {
        Request.Builder builder;
        // Seconds since the epoch, truncated by integer division: 12345678 ms gives "12345". The
        // same string feeds the time header and the signature.
        String time = "" + System.currentTimeMillis() / 1000;
        // Building and enqueueing run under the instance lock, so concurrent send calls build one
        // at a time. The network I/O itself runs asynchronously after enqueue.
        synchronized (this) {
            // 无网络时回调 -1001
            if (options.getCode() != 3002 && !NetworkUtils.isNetworkAvailable(context)) {
                if (options.getListener() != null) {
                    options.getListener().onRequestFailed(options.getRequestId(), -1001, null, null);
                }
                return;
            }
            // 需要登录但没有 token 时回调 -1003
            if (options.getStatusCode() == 4001 && TextUtils.isEmpty(options.getToken())) {
                if (options.getListener() != null) {
                    options.getListener().onRequestLogin(options.getRequestId(), -1003, "\u5c1a\u672a\u767b\u5f55");
                }
                return;
            }
            // OkHttp rejects null header values, so userAgent, appId, source, visitor and region
            // must be set. Each later header() call replaces a header of the same name, so the
            // order below decides precedence.
            builder = new Request.Builder().header(USER_AGENT_HEADER, options.getUserAgent())
                    .header(AUTHORIZATION_HEADER, BEARER_PREFIX + options.getToken())
                    .header(HALO_TIME_HEADER, time)
                    .header(APP_HEADER, options.getAppId())
                    .header(SOURCE_HEADER, options.getSource())
                    .header(VISITOR_HEADER, options.getVisitor())
                    .header(REGION_HEADER, options.getRegion());
            // params must be non-null here. A non-empty params token replaces the Authorization
            // value only. options.getToken still drives the login check and the URL append modes.
            if (!TextUtils.isEmpty(options.getParams().getToken())) {
                builder.header(AUTHORIZATION_HEADER, BEARER_PREFIX + options.getParams().getToken());
            }
            // Caller headers are applied after the fixed ones and can override any of them,
            // Authorization included.
            if (options.getHeaders() != null) {
                for (String key : options.getHeaders().keySet()) {
                    builder.header(key, options.getHeaders().get(key));
                }
            }
            // Params headers are applied last, so they win over every earlier header of the same
            // name.
            if (options.getParams().getParamsHead() != null) {
                for (String key : options.getParams().getParamsHead().keySet()) {
                    builder.header(key, options.getParams().getParamsHead().get(key));
                }
            }

            // Stays null when requestType is none of 2001 to 2005.
            Request httpRequest = null;
            // 请求类型: 2001 get, 2002 post, 2003 patch, 2004 put, 2005 delete
            switch (options.getRequestType()) {
                case 2001:
                    httpRequest = buildGetRequest(options.getUrl(), builder, options.getParams(), options.getTag(),
                            time, options.getSigner());
                    break;
                case 2002:
                    httpRequest = buildPostRequest(options.getUrl(), builder, options.getParams(), options.getTag(),
                            time, options.getSigner());
                    break;
                case 2003:
                    httpRequest = buildPatchRequest(options.getUrl(), builder, options.getParams(), options.getTag(),
                            time, options.getSigner());
                    break;
                case 2004:
                    httpRequest = buildPutRequest(options.getUrl(), builder, options.getParams(), options.getTag(),
                            time, options.getSigner());
                    break;
                case 2005:
                    httpRequest = buildDeleteRequest(options.getUrl(), builder, options.getParams(), options.getTag(),
                            time, options.getSigner());
                    break;
            }
            // An unknown request type is logged and dropped without any listener callback.
            if (httpRequest == null) {
                Log.e("HLOKHttpRequest", "please set RequestType!");
                return;
            }
            // 拼接模式: 5001 region, 5002 token, 5003 region + token
            StringBuffer appendUrl = new StringBuffer(httpRequest.url().toString());
            // appendUrl starts from the final request URL, which for GET already holds the query.
            // The region and token are added only to the URL handed to ResultCallback, never to
            // the request sent. Example: mode 5003 with region "r" and token "t" gives url + "rt".
            // Empty values are skipped, and other modes leave the URL unchanged. The callback gets
            // the options code for GET and 3003 for every other method.
            if (options.getAppendMode() == 5001) {
                if (!TextUtils.isEmpty(options.getRegion())) {
                    appendUrl.append(options.getRegion());
                }
            } else if (options.getAppendMode() == 5002) {
                if (!TextUtils.isEmpty(options.getToken())) {
                    appendUrl.append(options.getToken());
                }
            } else if (options.getAppendMode() == 5003) {
                if (!TextUtils.isEmpty(options.getRegion())) {
                    appendUrl.append(options.getRegion());
                }
                if (!TextUtils.isEmpty(options.getToken())) {
                    appendUrl.append(options.getToken());
                }
            }
            (!(httpClient instanceof OkHttpClient) ? httpClient.newCall(httpRequest) : OkHttp3Instrumentation.newCall(httpClient,httpRequest))
                    .enqueue(
                            new ResultCallback(context, options.getRequestId(),
                                    options.getResponseClass(),
                                    options.getListener(),
                                    options.getRequestType() == 2001 ? options.getCode() : 3003,
                                    appendUrl.toString(), options.getParams())
                    );
        }
    }

    /**
     * 构造 delete 请求
     */
    private Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity params, Object tag, String time, Signer signer) {
        // OkHttp accepts a null body for delete, so a DELETE without params fields goes out with
        // no body.
        Request.Builder httpRequestBuilder;
        RequestBody requestBody = params != null ? params.transmitParams() : null;
        Map<String, String> signedMap = buildSignedParams(url, params, time, requestBody, signer);
        httpRequestBuilder = builder.header(SIGN_HEADER, signedMap.get("sign"))
                .url(signedMap.get("url"))
                .tag(tag)
                .delete(requestBody);
        return !(httpRequestBuilder instanceof Request.Builder) ? httpRequestBuilder.build() : OkHttp3Instrumentation.build(httpRequestBuilder);
    }

    /**
     * 构造请求参数,签名
     */
    private Map<String, String> buildSignedParams(String url, HLRequestParamsEntity params, String time, Signer signer) {
        // Here the body is read only to copy its form fields into the query string and the
        // signature; it is never attached to the request.
        RequestBody requestBody = params != null ? params.transmitParams() : null;
        List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
        // A "?" is always written before the first form field, so this assumes that url plus
        // urlPart holds no query yet.
        StringBuffer buffer = new StringBuffer(url);
        buffer.append(params.getUrlPart());
        if (params.getParamsNeedSignMap() != null) {
            for (String key : params.getParamsNeedSignMap().keySet()) {
                keyValuePairs.add(new NameValuePair(key, params.getParamsNeedSignMap().get(key)));
            }
        }
        if (requestBody != null) {
            // transmitParams must yield a FormBody, otherwise this cast throws ClassCastException.
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                if (i == 0) {
                    buffer
                            .append("?");
                } else {
                    buffer
                            .append("&");
                }
                // The form-encoded names and values go both into the URL and into the signature.
                // sign then URL-encodes them again: a value "a b" is stored as "a+b" and reaches
                // the hash as "a%2Bb".
                buffer
                        .append(formBody.encodedName(i)).append("=").append(formBody.encodedValue(i));
                keyValuePairs.add(new NameValuePair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        // Appended last, so when another pair is also named "time", sign's last-match rule still
        // picks this timestamp.
        keyValuePairs.add(new NameValuePair("time", time));
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", buffer.toString());
        // The "url" and "sign" keys are what every request builder reads back.
        map.put("sign", sign(keyValuePairs, signer));
        LogUtils.d("http", "\nurl:" + map.get("url") + "\nlocalSign:" + map.get("sign"));
        return map;
    }

    /**
     * Same as the GET variant, except the form fields are not written into the URL. This variant
     * needs a non-null getParamsNeedSignMap, since it has no null check.
     */
    private Map<String, String> buildSignedParams(String url, HLRequestParamsEntity params, String time, RequestBody requestBody, Signer signer) {
        List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
        StringBuffer buffer = new StringBuffer(url);
        buffer.append(params.getUrlPart());
        for (String key : params.getParamsNeedSignMap().keySet()) {
            keyValuePairs.add(new NameValuePair(key, params.getParamsNeedSignMap().get(key)));
        }
        if (requestBody != null) {
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                keyValuePairs.add(new NameValuePair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        keyValuePairs.add(new NameValuePair("time", time));
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", buffer.toString());
        map.put("sign", sign(keyValuePairs, signer));
        LogUtils.d("http", "\nurl:" + map.get("url") + "\nlocalSign:" + map.get("sign"));
        return map;
    }

    /**
     * A plain pair whose fields sign reads directly. It is a non-static inner class, so each
     * instance is bound to a HttpRequestManager.
     */
    public class NameValuePair {
        public String name;
        public String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * 生成签名
     *
     * @param data   待签名数据
     * @param signer 签名时需要混淆的秘钥
     * @return 签名
     */
    public String sign(List<NameValuePair> data, Signer signer) {
        /**
         * 排序参数
         */
        NameValuePair[] keyValues = new NameValuePair[data.size()];
        // Only the names are copied and sorted, in natural String order by UTF-16 code unit, so
        // uppercase comes before lowercase: "Time" < "a" < "b".
        String[] keys = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            keys[i] = data.get(i).name;
        }
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            // For each sorted name, every pair is scanned without a break, so the last pair with
            // that name wins. With duplicates [(a,1),(a,3)], both slots get the second pair and
            // the values join to "33".
            for (int j = 0; j < data.size(); j++) {
                NameValuePair keyValue = data.get(j);
                if (keyValue.name.equals(keys[i])) {
                    keyValues[i] = keyValue;
                }
            }
        }

        // Only the values are joined, with no names or separators. Sorted a=1, b=2, time=12345
        // gives "1212345".
        StringBuffer waitStr = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            NameValuePair keyValue = keyValues[i];
            waitStr.append(keyValue.value);
        }
        String strSourcse = waitStr.toString();
        try {
            // Encoded before hashing: spaces become "+" and reserved characters are
            // percent-escaped. If UTF-8 were ever unsupported, the unencoded string would be
            // hashed.
            strSourcse = URLEncoder.encode(strSourcse, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty source string gives the signer "" with no hash. From buildSignedParams the
        // digit-only timestamp is always present, so the string is never empty there.
        return signer.sign(!TextUtils.isEmpty(strSourcse) ? md5Hex(strSourcse) : "");
    }


    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters.
     */
    private static String md5Hex(String data) {
        byte[] bytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires both MD5 and UTF-8, so these unchecked throws only fire
            // on a broken runtime.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hash = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // toHexString drops the leading zero, so byte 0x0a would give "a"; the padding makes
            // it "0a" and keeps two characters per byte.
            if ((b & 0xFF) < 0x10) hash.append("0");
            hash.append(Integer.toHexString(b & 0xFF));
        }
        return hash.toString();
    }


    /**
     * 请求参数初始化
     */
    public static class RequestOptions {

        /**
         * Fluent settings for one send call; every setter returns this. requestId is handed back
         * in listener callbacks so the caller can tell which request failed or needs login.
         */
        private String requestId;
        private String appId;
        /**
         * 3002 bypasses the network check. For GET this code goes to ResultCallback; other methods
         * pass 3003 instead.
         */
        private int code;  //请求 code
        /**
         * 2001 get, 2002 post, 2003 patch, 2004 put, 2005 delete. Any other value makes send log
         * the error and drop the request.
         */
        private int requestType;  //get post 请求类型
        private Class<?> responseClass; //返回结果 javabean
        private RequestListener listener;
        private Object tag;
        private String url;
        /**
         * Must be non-null for send. It supplies the body fields, the sign map, urlPart and the
         * extra token and headers.
         */
        private HLRequestParamsEntity params;
        private String userAgent; //userAgent
        private String token;
        private String visitor;
        private String source;
        private String region;
        /**
         * 5001, 5002 or 5003 choose what is appended to the callback URL. The default 0 appends
         * nothing.
         */
        private int appendMode;
        /**
         * 4001 requires a non-empty token before send will build a request.
         */
        private int statusCode;
        /**
         * Receives the MD5 hex from sign. Every request type calls it, so it must be set.
         */
        private Signer signer;
        private Map<String, String> headers;

        /**
         * The map is created on first use, and a repeated key replaces the earlier value. These
         * headers are applied after the fixed ones in send.
         */
        public RequestOptions addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        /**
         * Used both for the region header and for append modes 5001 and 5003.
         */
        public RequestOptions setRegion(String region) {
            this.region = region;
            return this;
        }

        public RequestOptions setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Class<?> getResponseClass() {
            return responseClass;
        }

        public Signer getSigner() {
            return signer;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public HLRequestParamsEntity getParams() {
            return params;
        }

        public RequestOptions setVisitor(String visitor) {
            this.visitor = visitor;
            return this;
        }

        public String getRegion() {
            return region;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public int getRequestType() {
            return requestType;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public Object getTag() {
            return tag;
        }

        public String getToken() {
            return token;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getVisitor() {
            return visitor;
        }

        public RequestOptions setCode(int code) {
            this.code = code;
            return this;
        }

        public RequestOptions setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public RequestOptions setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public RequestOptions setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Sent as the bearer token unless params carries one. Also checked for statusCode 4001 and
         * appended in modes 5002 and 5003.
         */
        public RequestOptions setToken(String token) {
            this.token = token;
            return this;
        }

        public RequestOptions setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public RequestListener getListener() {
            return listener;
        }

        public int getCode() {
            return code;
        }

        public int getAppendMode() {
            return appendMode;
        }

        public RequestOptions setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestOptions setSigner(Signer signer) {
            this.signer = signer;
            return this;
        }

        public RequestOptions setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        /**
         * Stored on the OkHttp request, so cancelRequests can later match it with equals.
         */
        public RequestOptions setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestOptions setParams(HLRequestParamsEntity params) {
            this.params = params;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public RequestOptions setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public RequestOptions setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestOptions setAppendMode(int appendMode) {
            this.appendMode = appendMode;
            return this;
        }
    }
}
