package com.peltebex.weddingheadlines.baserooter.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.HttpRequestManager.RequestOptions;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.weddingheadlines.manager.AddressCookie;

import java.util.UUID;

import library.encode.PelteBexCodeS;

/**
 * Fills in what every app request carries (user agent, app id, source, visitor id, region, session
 * token, signer) and sends it through HttpRequestManager. A token or signer the caller already set
 * is kept.
 * <p>
 * A caller that set only a tag which is a RequestListener (setTag(this)) gets that tag as its
 * listener; a caller that set only a listener gets the listener's request tag, so its requests are
 * cancelled with it.
 */
public class ApiRequestHelper {

    private static final String SOURCE = "android";
    private static final String USER_AGENT_PREFIX = "haloquickWedding|Android|";
    private static final String DEFAULT_REGION = "310100";
    private static final String VISITOR_PREFS = "halo_visitor";
    private static final String KEY_VISITOR_ID = "visitor_id";

    private ApiRequestHelper() {
    }

    public static void request(Context context, RequestOptions options) {
        send(context, options);
    }

    public static void sendAppRequest(Context context, RequestOptions options) {
        send(context, options);
    }

    public static void sendAppRequestVariant(Context context, RequestOptions options) {
        send(context, options);
    }

    public static void requestGet(Context context, RequestOptions options) {
        send(context, options.setRequestType(2001));
    }

    public static void requestPost(Context context, RequestOptions options) {
        send(context, options.setRequestType(2002));
    }

    private static void send(Context context, RequestOptions options) {
        Context appContext = context.getApplicationContext();
        if (options.getListener() == null && options.getTag() instanceof RequestListener) {
            options.setListener((RequestListener) options.getTag());
        }
        if (options.getTag() == null && options.getListener() != null) {
            options.setTag(options.getListener().getRequestTag());
        }
        if (options.getParams() == null) {
            options.setParams(new HLRequestParamsEntity());
        }
        options.setUserAgent(USER_AGENT_PREFIX + versionName(appContext));
        options.setAppId(appContext.getPackageName());
        options.setSource(SOURCE);
        options.setVisitor(visitorId(appContext));
        options.setRegion(region());
        if (options.getToken() == null) {
            String token = UserSession.getToken();
            options.setToken(token == null ? "" : token);
        }
        if (options.getSigner() == null) {
            options.setSigner(PelteBexCodeS.getInstance());
        }
        HttpRequestManager.getInstance(appContext).send(options);
    }

    /**
     * The region code chosen in the app (addressCookie / hladcode), 310100 (上海) when none is stored.
     */
    private static String region() {
        String region = AddressCookie.getSavedValue(AddressCookie.KEY_HL_AD_CODE);
        return TextUtils.isEmpty(region) ? DEFAULT_REGION : region;
    }

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    private static synchronized String visitorId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(VISITOR_PREFS, Context.MODE_PRIVATE);
        String visitorId = prefs.getString(KEY_VISITOR_ID, null);
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_VISITOR_ID, visitorId).apply();
        }
        return visitorId;
    }

    private static String versionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
