// Stand-in for Umeng share's PlatformConfig (library not served here): the stand-in ShareAction
// needs none of the platform keys or file provider authorities, so they are dropped; only the
// WeChat app id is kept, which the WeChat callback screen reads.
package com.umeng.socialize;

public final class PlatformConfig {

    static volatile String weixinAppId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    /** The WeChat app id set with setWeixin (the WeChat callback screen's SDK handle uses it). */
    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setDing(String appKey) {
    }
}
