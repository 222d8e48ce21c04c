package com.peltebex.weddingheadlines.baserooter.core;

/**
 * Server addresses and build flags.
 * <p>
 * Every endpoint is base url + path. The base url is the release server's or the test server's;
 * UrlSwitcherDialog switches between them (stored in url_switcher_data / BASE_URL_TAG, restored at
 * start through setReleaseServer). The test server's address is a setting, not code: the system
 * property {@value #TEST_BASE_URL_PROPERTY} (e.g. http://host:port). When that setting is present
 * and no server was chosen, the test server is used.
 * <p>
 * The endpoint fields are rebuilt whenever the server changes, so read them at request time.
 */
public class AppConfig {

    /**
     * The release server.
     */
    public static final String RELEASE_BASE_URL = "https://api.wedding.example";

    /**
     * The test server when no setting names one.
     */
    private static final String TEST_BASE_URL_DEFAULT = "https://test-api.wedding.example";

    /**
     * System property naming the test server, e.g. http://host:port (no trailing path).
     */
    private static final String TEST_BASE_URL_PROPERTY = "halo.test.base.url";

    /**
     * System property: "true" marks a release build (online SDK keys, no debug entries).
     */
    public static final String RELEASE_BUILD_PROPERTY = "halo.release.build";

    /**
     * System property naming the crash-report webhook.
     */
    private static final String CRASH_REPORT_URL_PROPERTY = "halo.crash.url";

    /**
     * System property naming Qiniu's upload host as host:port over plain http (e.g. a local
     * stand-in). Unset, the Qiniu SDK finds its own upload hosts.
     */
    public static final String QINIU_UP_HOST_PROPERTY = "halo.qiniu.up.host";

    private static final String RELEASE_CRASH_REPORT_URL = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_DINGTALK_ACCESS_TOKEN";

    /**
     * The chosen server; null until one is chosen, then the default applies (see isReleaseServer).
     */
    private static Boolean releaseServer;

    /**
     * True in a release build: online SDK keys, no server switcher and no install time shown.
     */
    public static boolean releaseBuild;

    // 资讯
    public static String ARTICLE_CATE_API;
    public static String ARTICLE_API;
    public static String ARTICLE_LIST_API;
    public static String SEARCH_HOT_API;
    // 用户中心: 收藏, 消息
    public static String HUNJIA_USER_API;
    public static String FEEDBACK_API;
    // 登录
    public static String verCodeUrl;
    public static String loginUrl;
    public static String loginAuthUrl;
    public static String WECHAT_LOGIN_API;
    // 上传, 旅拍收藏
    public static String UPLOAD_TOKEN_API;
    public static String TRAVEL_COLLECT_API;
    // 崩溃上报
    public static String CRASH_REPORT_URL;

    static {
        applyFlags();
    }

    private AppConfig() {
    }

    /**
     * Reads the build flag and rebuilds the endpoints from the current server and settings.
     */
    public static void applyFlags() {
        releaseBuild = Boolean.parseBoolean(System.getProperty(RELEASE_BUILD_PROPERTY, "false"));
        buildUrls();
    }

    public static boolean isReleaseServer() {
        if (releaseServer != null) {
            return releaseServer;
        }
        return testBaseUrlSetting() == null;
    }

    public static void setReleaseServer(boolean release) {
        releaseServer = release;
        buildUrls();
    }

    private static String getBaseUrl() {
        if (isReleaseServer()) {
            return RELEASE_BASE_URL;
        }
        String testBaseUrl = testBaseUrlSetting();
        return testBaseUrl != null ? testBaseUrl : TEST_BASE_URL_DEFAULT;
    }

    /**
     * A release build talking to the release server.
     */
    public static boolean isReleaseServerCheck() {
        return releaseBuild && isReleaseServer();
    }

    public static boolean isReleaseBuild() {
        return releaseBuild;
    }

    public static boolean isDebugMode() {
        return !releaseBuild;
    }

    /**
     * Debug logging (app log, downloader log): on except for a release build on the release server.
     */
    public static boolean isDebugLogEnabled() {
        return !isReleaseServerCheck();
    }

    public static boolean isEnableCrashReport() {
        return true;
    }

    /**
     * The Qiniu upload host setting, or null.
     */
    public static String qiniuUpHost() {
        String host = System.getProperty(QINIU_UP_HOST_PROPERTY);
        return isEmpty(host) ? null : host.trim();
    }

    private static String testBaseUrlSetting() {
        String property = System.getProperty(TEST_BASE_URL_PROPERTY);
        return isEmpty(property) ? null : trimSlash(property.trim());
    }

    private static void buildUrls() {
        String base = getBaseUrl();
        ARTICLE_CATE_API = base + "/api/article/cate";
        ARTICLE_API = base + "/api/article";
        ARTICLE_LIST_API = base + "/api/article/list";
        SEARCH_HOT_API = base + "/api/search/hot";
        HUNJIA_USER_API = base + "/api/user";
        FEEDBACK_API = base + "/api/feedback";
        verCodeUrl = base + "/api/sms/code";
        loginUrl = base + "/api/login";
        loginAuthUrl = base + "/api/login/wechat/bind";
        WECHAT_LOGIN_API = base + "/api/login/wechat";
        UPLOAD_TOKEN_API = base + "/api/upload/token";
        TRAVEL_COLLECT_API = base + "/api/travel/collect";

        String crashUrl = System.getProperty(CRASH_REPORT_URL_PROPERTY);
        if (!isEmpty(crashUrl)) {
            CRASH_REPORT_URL = crashUrl.trim();
        } else if (isReleaseServer()) {
            CRASH_REPORT_URL = RELEASE_CRASH_REPORT_URL;
        } else {
            CRASH_REPORT_URL = base + "/api/crash/report";
        }
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
