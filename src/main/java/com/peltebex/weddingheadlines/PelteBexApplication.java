/*
 * Application entry point that initialises the third-party SDKs for the main process. onCreate
 * stores the instance in a static field, reads the "reminder_is_ok_v1" preference, and runs
 * initSdks only in the main process and only when that value is non-empty. initSdks then sets up
 * analytics, crash reporting and upgrade handling, the X5 web engine, social share keys, utility
 * libraries, the file downloader, toasts, a login-screen restyling hook, LeakCanary, an exception
 * filter, image placeholders, screen size and the web-server SDK. The static helpers reach the
 * application through getInstance, so they depend on onCreate having set it. The memory callbacks
 * release Glide caches, and attachBaseContext gives non-main processes a separate WebView data
 * directory on Android 9 and later.
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.example.weblibrary.callback.ServerInitCallback;
import com.example.weblibrary.manager.HlServerManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.common.AppInitializer;
import com.peltebex.haloutil.init.HaloUtilInitializer;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.config.PushTagManager;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.manager.ChannelManager;
import com.peltebex.weddingheadlines.manager.CrashReporter;
import com.peltebex.weddingheadlines.usercenter.UpgradeActivity;
import com.peltebex.weddingheadlines.utils.AppStartupManager;
import com.peltebex.weddingheadlines.utils.ProcessUtils;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.microquation.linkedme.android.LinkedME;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import app.url.DrataNexManager;
import app.util.AppPreferenceUtil;
import common.util.log.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

@Instrumented
public class PelteBexApplication extends Application {

    private static final String LOG_TAG = PelteBexApplication.class.getSimpleName();

    /**
     * Holds the stored "reminder_is_ok_v1" value; an empty or missing value means onCreate skips
     * initSdks entirely.
     */
    private String reminderIsOk;
    /**
     * Null until onCreate assigns it, so any getInstance-based helper called earlier would get
     * null.
     */
    private static PelteBexApplication instance = null;

    public static PelteBexApplication getInstance() {
        return instance;
    }

    /**
     * Both stay 0 until initScreenSize runs inside initSdks, and they remain 0 in processes or
     * launches where the SDKs are not initialised.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public long versionCode = 227566;

    /**
     * Backs nextId. The sequence starts at 1 and is atomic, so ids drawn from different threads
     * never repeat.
     */
    private AtomicInteger counter = new AtomicInteger();
    private RefWatcher refWatcher;

    /**
     * Casts the application context, so this works only while this class is the manifest's
     * Application. It returns whatever initSdks left in the field, which is null if the watcher
     * was never installed.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((PelteBexApplication) context.getApplicationContext()).refWatcher;
    }

    /**
     * 全局捕获异常 防止FinalizerDaemon崩溃
     */
    public static void setupUncaughtExceptionHandler() {
        // The previous handler is captured first so that every crash except the filtered one still
        // reaches it. Each call wraps whatever handler is current at that moment.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Only a TimeoutException thrown on the thread named "FinalizerWatchdogDaemon" is
                // swallowed. Anything else, including other exceptions on that thread, is
                // forwarded.
                if (thread.getName().equals("FinalizerWatchdogDaemon")
                        && ex instanceof TimeoutException) {
                    return;
                }

                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        AppInstrumentation.attachBaseContextBegin(base);
        super.attachBaseContext(base);
        // Runs before onCreate, so the suffix is already in place before any SDK initialisation in
        // this process.
        setWebViewDataSuffix();
        AppInstrumentation.attachBaseContextEnd();
    }

    @Override
    public void onCreate() {
        AppInstrumentation.applicationCreateBegin(getApplicationContext());
        super.onCreate();

        LogUtils.d(LOG_TAG, "onCreate");

        instance = this;

        reminderIsOk = AppPreferenceUtil.getInstance().getString(instance, "reminder_is_ok_v1");

        String processName = ProcessUtils.getCurrentProcessName(this);

        LogUtils.d(LOG_TAG, "processName-" + processName);
        // The main process is the one whose name equals the package name. The ":pushcore" branch
        // is empty, so that process and any other skip initialisation.
        if (TextUtils.equals(getPackageName(), processName)) {
            if (!TextUtils.isEmpty(reminderIsOk)) {
                initSdks(instance);
            }
        } else if (TextUtils.equals("com.peltebex.weddingheadlines:pushcore", processName)) {
        }

        AppInstrumentation.applicationCreateEnd();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.d(LOG_TAG, "onLowMemory");
        // Drops Glide's in-memory caches when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.d(LOG_TAG, "onTrimMemory " + level);

        // When the UI is hidden, the memory cache is cleared outright. The level is then still
        // passed to trimMemory, as it is for every other level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }

        Glide.get(this).trimMemory(level);
    }

    /**
     * Relies on getInstance already being set, because several steps use it rather than the
     * context argument. initUmeng runs first, and it also initialises Bugly and X5. Nothing guards
     * against a second call, which would register another lifecycle callback and wrap the
     * exception handler again.
     */
    public static void initSdks(Context context) {
        initUmeng();

        HaloUtilInitializer.init(context);

        DrataNexManager.init(context);

        AppConfig.applyFlags();

        AppInitializer.init(context);

        LogUtils.setEnabled(AppConfig.isDebugLogEnabled());

        enableStrictMode();

        initFileDownloader();

        ToastUtils.init(getInstance());

        // Only onActivityStarted does any work, and only for LoginAuthActivity; the other
        // callbacks are empty.
        getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof LoginAuthActivity) {
                    // From API 21, the translucent bars are cleared and the window draws its own
                    // bar background with a white status bar. From API 23, the light-status-bar
                    // flag makes the icons dark so they stay visible on white.
                    // setSystemUiVisibility replaces any earlier visibility flags with these two.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.white));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // LeakCanary's own heap-analysis process installs no watcher; there the field keeps its
        // current value.
        if (!LeakCanary
                .isInAnalyzerProcess(PelteBexApplication.getInstance())) {
            // getRefWatcher returns this field, so it is non-null only after initSdks has run
            // outside LeakCanary's analyzer process.
            PelteBexApplication.getInstance().refWatcher = LeakCanary
                    .install(PelteBexApplication.getInstance());
        }
        setupUncaughtExceptionHandler();

        // Three placeholder drawables are passed in size order: big, middle, small. A separate
        // single placeholder is set on the next line.
        HLLoadingImageView.setPlaceholders(R.drawable.img_placeholder_big,
                R.drawable.img_placeholder_middle, R.drawable.img_placeholder_small);
        HLLoadingImageView.setPlaceholder(R.drawable.img_licheng);
        initScreenSize();

        initWebServer();
    }

    private static final int MAX_RETRY_ONE = 10;

    /**
     * Records pixel dimensions for the orientation at the moment of initialisation; this file sets
     * them nowhere else, so a later rotation is not reflected.
     */
    private static void initScreenSize() {
        DisplayMetrics dm = PelteBexApplication.getInstance().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    private static void initWebServer() {
        // prepareStartup runs only when all three readiness checks are false. For example, if the
        // cache is ready but the network is not, the call is skipped.
        if (!AppStartupManager.isCacheReady()
                && !AppStartupManager.isNetworkReady()
                && !AppStartupManager.isConfigReady()) {
            AppStartupManager.prepareStartup();
        }

        // Initialisation is asynchronous through the callback. On success sync is called at once,
        // while an error is only logged and never retried here.
        HlServerManager.getInstance().init("YOUR_SERVER_APP_ID", "YOUR_SERVER_APP_SECRET",
                false, PelteBexApplication.getInstance(), new ServerInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(LOG_TAG, "HL53ServerManager init success");
                        HlServerManager.getInstance().sync("","");
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.d(LOG_TAG, "HL53ServerManager init Error:" + error);
                    }
                });

    }

    private static final int MAX_RETRY_TWO = 10;

    private static final int MAX_RETRY_THREE = 10;

    /**
     * Every Beta field is set before Bugly.init at the end. Automatic upgrade checks are off, with
     * a period of 0 and a 1000 ms init delay. Upgrade prompts may appear only over
     * HomePageActivity. The device counts as a development device whenever isReleaseServerCheck is
     * false.
     */
    private static void initBugly() {
        CrashReporter.initCrashReport(PelteBexApplication
                .getInstance());

        Beta.autoInit = true;

        Beta.appChannel = ChannelManager.getChannel(PelteBexApplication.getInstance());

        Beta.autoCheckUpgrade = false;

        Beta.upgradeCheckPeriod = 0;

        Beta.initDelay = 1000;

        Beta.largeIconId = R.mipmap.ic_launcher_1;

        Beta.smallIconId = R.mipmap.ic_launcher_1;

        Beta.canShowUpgradeActs.add(HomePageActivity.class);

        Beta.showInterruptedStrategy = true;

        Beta.enableHotfix = false;

        Bugly.setIsDevelopmentDevice(instance, !AppConfig.isReleaseServerCheck());

        // When an upgrade strategy arrives, UpgradeActivity is opened from the application
        // context, which is why FLAG_ACTIVITY_NEW_TASK is required. A null strategy opens nothing.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    LogUtils.d("bugly", "onUpgrade-strategy-" + strategy.toString());
                    LogUtils.d("bugly", "onUpgrade-isManual-" + isManual + " isSilence-" + isSilence);
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(PelteBexApplication.getInstance(), UpgradeActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PelteBexApplication.getInstance().startActivity(mainIntent);
                }
            }
        };

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(PelteBexApplication.getInstance());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Attaches the X5 engine's crash extra message under the key "x5crashInfo" to each
                // crash report.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                String x5CrashInfo = WebView.getCrashExtraMessage(instance);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        strategy.setUploadProcess(true);
        String channel = ChannelManager.getChannel(PelteBexApplication.getInstance());
        strategy.setAppChannel(channel);

        LogUtils.d(LOG_TAG, "bugly-channel-" + channel);

        // 在主进程设置信息，初始化bugly
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", !AppConfig.isReleaseServerCheck(), strategy);
    }

    private static void initFileDownloader() {
        // Downloader logging follows the debug-log switch. Timeouts are 30 s to connect and 120 s
        // per read.
        FileDownloadLog.NEED_LOG = AppConfig.isDebugLogEnabled();

        FileDownloadUrlConnection.Configuration builder = new FileDownloadUrlConnection.Configuration()
                .connectTimeout(30 * 1000)
                .readTimeout(120 * 1000);
        // Applies the timeout configuration through a URL-connection creator; commit is what makes
        // these settings take effect.
        FileDownloader.setupOnApplicationOnCreate(PelteBexApplication.getInstance())
                .connectionCreator(new FileDownloadUrlConnection.Creator(builder))
                .commit();
    }

    //初始化极光推送SDK
    private void initJPush() {
        // Registers with JPush, sets the "public" tag, and sets the channel used for analytics.
        JPushInterface.init(this);
        PushTagManager.setPushTags(this, null, "public");
        JPushInterface.setChannel(this, ChannelManager.getChannel(this));
        BasicPushNotificationBuilder b = new BasicPushNotificationBuilder(this);
        b.statusBarDrawable = R.drawable.jpush_notification_icon;
        b.notificationDefaults = Notification.DEFAULT_SOUND;
        // The builder is registered under id 3, so notifications that use that id show this icon
        // and play only the default sound.
        JPushInterface.setPushNotificationBuilder(3, b);
    }

    /**
     * 初始化linked-me sdk
     */
    private void initLinkedMe() {
        //初始化sdk
        LinkedME.getInstance(this, "YOUR_LINKEDME_KEY");
        //开启debug模式
        if (!AppConfig.isReleaseBuild()) {
            // Debug mode is enabled only for non-release builds.
            LinkedME.getInstance().setDebug();
        }
        LinkedME.getInstance().setImmediate(false);
        //设置用户个人信息保护状态
        LinkedME.getInstance().setPrivacyStatus(true);
        //设置linkedme处理跳转的页面
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
    }

    private static void enableStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Returns 1 on the first call, then 2, 3 and so on, for the life of the process.
     */
    public int nextId() {
        return counter.incrementAndGet();
    }

    private static void initUmeng() {
        // preInit comes before init. Both choose the online key for release builds and the dev key
        // otherwise, even though the two ternaries are written with opposite conditions.
        UMConfigure.setLogEnabled(!AppConfig.isReleaseBuild());
        LogUtils.d(LOG_TAG, "Umeng-preInit");
        UMConfigure.preInit(getInstance(), AppConfig.isReleaseBuild() ? "YOUR_UMENG_APPKEY_ONLINE" : "YOUR_UMENG_APPKEY_DEV", ChannelManager.getChannel(PelteBexApplication
                .getInstance()));
        LogUtils.d(LOG_TAG, "Umeng-init");
        UMConfigure.init(getInstance(), !AppConfig.isReleaseBuild() ? "YOUR_UMENG_APPKEY_DEV" : "YOUR_UMENG_APPKEY_ONLINE", ChannelManager.getChannel(PelteBexApplication
                .getInstance()), UMConfigure.DEVICE_TYPE_PHONE, null);
        // Bugly and X5 are initialised between Umeng setup and the share-platform keys, so they
        // too run only through initSdks.
        initBugly();

        initX5WebView();

        UMConfigure.setLogEnabled(!AppConfig.isReleaseBuild());
        Config.isJumptoAppStore = true;

        PlatformConfig.setWeixin("YOUR_WX_APPID", "YOUR_WX_APPSECRET");

        // WeChat and QQ share the same FileProvider authority.
        PlatformConfig.setWXFileProvider("com.peltebex.weddingheadlines.fileprovider");

        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");

        PlatformConfig.setQQFileProvider("com.peltebex.weddingheadlines.fileprovider");

        PlatformConfig.setSinaWeibo("YOUR_WB_APPKEY", "YOUR_WB_APPSECRET", "http://sns.whalecloud.com");

        PlatformConfig.setDing("YOUR_DINGTALK_APPKEY");
    }

    private static void initX5WebView() {

        HashMap<String, Object> map = new HashMap<>();
        // The TBS settings map must be applied before initX5Environment below.
        // setDownloadWithoutWifi(true) allows the core to download over mobile data.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);

        // Both callbacks only log; arg0 reports whether the X5 view initialised.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                LogUtils.d(LOG_TAG, "X5-onViewInitFinished " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.d(LOG_TAG, "X5-onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(PelteBexApplication.getInstance(), cb);
    }

    private void setWebViewDataSuffix() {
        // Android 9.0及以上为非主进程设置WebView数据目录后缀
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            String processName = ProcessUtils.getCurrentProcessName(this);
            if (!getPackageName().equals(processName))
                WebView.setDataDirectorySuffix(processName);
        }
    }
}
