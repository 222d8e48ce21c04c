// Stand-in for Umeng share's PlatformConfig (library not served here): keeps the platform keys
// and file provider authorities in memory; the stand-in ShareAction needs none of them, the WeChat
// callback screen reads the WeChat app id.
package com.umeng.socialize;

public final class PlatformConfig {

    static volatile String weixinAppId;
    static volatile String weixinAppSecret;
    static volatile String weixinFileProvider;
    static volatile String qqAppId;
    static volatile String qqAppKey;
    static volatile String qqFileProvider;
    static volatile String sinaAppKey;
    static volatile String sinaAppSecret;
    static volatile String sinaRedirectUrl;
    static volatile String dingAppKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    /** The WeChat app id set with setWeixin (the WeChat callback screen's SDK handle uses it). */
    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sinaAppKey = appKey;
        sinaAppSecret = appSecret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setDing(String appKey) {
        dingAppKey = appKey;
    }
}
