/*
 * Launch screen that shows a consent dialog on first use, starts analytics, and waits on a short
 * countdown before opening the home page, with an optional banner ad during the wait. A background
 * thread decrements the shared countdown field once a second and posts messages to SplashHandler.
 * Skip, an ad click, a banner failure and an image failure each set autoJump to false and
 * countdown to -1 to stop that thread, then call finishSplash themselves. SplashLauncher reports
 * the login state through the SplashNavigator callbacks, and either callback starts the countdown.
 */
package com.peltebex.weddingheadlines.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltebex.haloui.view.ImageLoader;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.AppInitializer;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.manager.BannerManager;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.umeng.socialize.utils.DeviceConfig;

import app.util.AppPreferenceUtil;

import common.util.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import library.bean.BannerBean;

/**
 * Splash flow: initBundle lays out edge to edge, then initData shows the consent dialog on first
 * run or goes straight to initAnalytics. One second later the launcher calls a ready callback, the
 * countdown runs, and finishSplash opens the home page.
 */
@Instrumented
public class SplashActivity extends HaloBaseHttpAppActivity implements SplashNavigator {
    /**
     * Static, so it keeps its value for the life of the process; it is set each time initBundle
     * runs.
     */
    public static String splashInitState;
    /**
     * Preference key holding "1" once the consent dialog has been confirmed; while it is empty,
     * initData shows the dialog again on every launch.
     */
    public static final String REMINDER_OK_KEY = "reminder_is_ok_v1";
    private static final String TAG = "SplashActivity";
    private static final String REQUEST_EVENT_BANNER_TAG = "request_event_banner";
    private SplashLauncher splashLauncher;
    private ImageView adImage;
    private TextView skipText;
    private final int targetMode = 0;
    private int timeoutMillis = 100;
    /**
     * Chooses the target in finishSplash: 1 and 2 both open the home page, and any other value
     * only finishes the activity. Both ready callbacks set it to 1.
     */
    private int nextAction = 1;
    /**
     * Seconds left to wait. Written on the main thread and read and decremented by the countdown
     * thread; -1 ends the loop, and a larger value, such as the 5 set by onBanner, extends it.
     */
    private int countdown = 30;
    /**
     * Becomes true once the ad image has loaded; until then SplashHandler leaves the skip text
     * unchanged.
     */
    private boolean adLoaded = false;
    /**
     * Cleared by every path that navigates on its own, so the countdown thread does not post a
     * second finish message.
     */
    private boolean autoJump = true;
    /**
     * Uses a weak reference to this activity, so messages still queued after the activity is gone
     * are dropped.
     */
    private Handler handler = new SplashHandler(this);
    /**
     * Makes startCountdown run only once, even if both ready callbacks fire.
     */
    private boolean countdownStarted = false;
    private ReminderDialog reminderDialog;

    // 清除所有通知
    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancelAll();
    }

    /**
     * Starts from 2, so the loop runs for the values 2, 1 and 0: about three seconds, three tick
     * messages, then the finish message. onBanner may raise countdown while the loop runs, which
     * lengthens the wait.
     */
    private void startCountdown() {
        if (countdownStarted) return;
        countdownStarted = true;
        countdown = 2;
        skipText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // autoJump is cleared before finishSplash so that the thread, when it leaves its
                // loop, does not post message 2 again.
                autoJump = false;
                finishSplash();
                // Ends the thread's loop after its current one-second sleep.
                countdown = -1;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                //倒计时
                while (countdown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Message 1 refreshes the skip label on the main thread. The handler reads
                    // countdown when it runs, which may be after the decrement below.
                    handler.sendEmptyMessage(1);
                    countdown--;
                }
                // false means another path has already called finishSplash.
                if (autoJump) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Records the guide flag as "1" before leaving, then opens the page chosen by nextAction and
     * always finishes this activity.
     */
    private void finishSplash() {
        AppPreferenceUtil.getInstance().putString(SplashActivity.this, "guide_flag_v1", "1");
        if (nextAction == 1) {
            openHomePage();
        } else if (nextAction == 2) {
            openHomePageFallback();
        }
        finish();
    }

    private void openHomePage() {
        HomePageActivity.start(this);
    }

    private void openHomePageFallback() {
        HomePageActivity.start(this);
    }

    /**
     * Runs on the thread that created the activity. Message 1 updates the skip label and message 2
     * ends the splash.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        private SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //处理跳过按钮
                    if (activity.adLoaded && activity.countdown >= 0) {
                        activity.skipText.setText(activity.countdown + " 跳过");
                    }
                    break;
                case 2:
                    //结束等待时间
                    // A splash already left (back, skip, banner) opens nothing more.
                    if (!activity.isFinishing()) {
                        activity.finishSplash();
                    }
                    break;
            }
        }
    }

    /**
     * 检查是否为主进程
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initView() {
        skipText = (TextView) findViewById(R.id.tv_time);
        // The cast needs the skip text to sit directly in a FrameLayout. The top margin is the
        // status bar height plus 20dp, because initBundle removes the top inset and the layout
        // extends under the status bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) skipText.getLayoutParams();
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this) + DensityUtil.dp2px(this, 20f);
        skipText.setLayoutParams(lp);
        adImage = (ImageView) findViewById(R.id.iv_ad);

        setStatusBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back finishes the activity, so a later message 2 finds isFinishing true and
        // opens nothing.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the one-second delayed runnable in SplashLauncher do nothing if it fires
        // after destruction.
        if (splashLauncher != null) splashLauncher.detach();
        if (reminderDialog != null) reminderDialog.dismiss();
    }

    @Override
    protected boolean shouldSkipCreate() {
        // When the launcher icon (MAIN action with LAUNCHER category) starts this activity but it
        // is not the task root, the app already has a task, so this instance finishes and returns
        // true. It returns false in every other case.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only records the notch height; the insets pass through unchanged.
            skipText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // Android P以后判断是否是刘海屏的api
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        //刘海屏的区域位置统计
                        if (cutout == null) {
                            LogUtils.d(TAG, "cutout==null, is not notch screen");
                        } else {
                            List<Rect> rects = cutout.getBoundingRects();
                            if (rects == null || rects.size() == 0) {
                                LogUtils.d(TAG, "rects==null || rects.size()==0, is not notch screen");
                            } else {
                                LogUtils.d(TAG, "rect size-:" + rects.size());
                                for (Rect rect : rects) {
                                    LogUtils.d(TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                            + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", cutout.rects:" + rect);
                                }
                                // Stored only when the cutout has at least one bounding rect; on
                                // screens without a notch the existing value is kept.
                                DensityUtil.notchHeight = cutout.getSafeInsetTop();
                            }
                        }
                    }
                    return insets;
                }
            });
        }
        // An empty stored value marks a first run or a launch where consent was never confirmed.
        if (TextUtils.isEmpty(AppPreferenceUtil.getInstance().getString(this, REMINDER_OK_KEY))) {
            // 创建桌面快捷方式
            createShortcut(this, R.mipmap.ic_launcher_1, R.string.app_name);
            AppInitializer.initializeApp(this);

            reminderDialog = new ReminderDialog(this, new ReminderDialog.ReminderCallback() {
                @Override
                public void onConfirm() {
                    // Consent is stored only after the SDKs are initialised; if the app is killed
                    // before this line, the dialog is shown again next time.
                    reminderDialog.dismiss();
                    LogUtils.d(TAG, "Umeng-init");
                    PelteBexApplication.initSdks(PelteBexApplication.getInstance());
                    AppPreferenceUtil.getInstance().putString(SplashActivity.this, REMINDER_OK_KEY, "1");
                    initAnalytics(true);
                }

                @Override
                public void onCancel() {
                    reminderDialog.dismiss();
                    // Cancelling finishes without starting analytics or the launcher, so no
                    // navigation happens.
                    finish();
                }
            });
            // Not cancelable and not closed by outside touches, so the user must press confirm or
            // cancel.
            reminderDialog.setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setGravity(Gravity.CENTER)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setWidth((int) getResources().getDimension(R.dimen.dp_295))
                    .setBlackBackground(true)
                    .show();
        } else {
            initAnalytics(true);
        }
    }

    @Override
    public void initBundle(Bundle parms) {
        // Set before the layout is inflated, on every creation of this activity.
        splashInitState = "isSplashInit";
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v,
                                                        WindowInsets insets) {

                    // Lets the decor view consume the insets in its default way first, then
                    // returns a copy whose top inset is 0, so content extends under the
                    // transparent status bar while the left, right and bottom insets stay.
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    // 顶部 inset 置为 0，左、右、底部 inset 保持不变
                    return defaultInsets
                            .replaceSystemWindowInsets(
                                    defaultInsets.getSystemWindowInsetLeft(),
                                    0,
                                    defaultInsets.getSystemWindowInsetRight(),
                                    defaultInsets.getSystemWindowInsetBottom()
                            );

                }
            });
            // Asks for a new inset pass so the listener applies to the current window right away.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    public void onGuestReady() {
        // The guest and logged-in paths behave the same here; both navigate through nextAction 1.
        nextAction = 1;
        startCountdown();
    }

    public static void startSplash(Context from) {
        Intent starter = new Intent(from, SplashActivity.class);
        from.startActivity(starter);
    }

    /**
     * Both callers pass true. When v is false, only the launcher is scheduled and the analytics
     * setup is skipped.
     */
    private void initAnalytics(boolean v) {
        if (v) {
            //打开 HiAnalytics 日志
            HiAnalyticsTools.enableLog();
            HiAnalytics.getInstance(this);

            //华为分析 统计
            UserBean u = UserInfoManager.getUserInfo(this);
            if (u != null) {
                // The crash user id is the logged-in user's id, or the device id when no user info
                // is stored.
                AGConnectCrash.getInstance().setUserId(u.id); //华为崩溃：设置上下文信息
            } else {
                AGConnectCrash.getInstance().setUserId(DeviceConfig.getDeviceId(this));
            }
        }
        // 延迟 1 秒 跳转
        splashLauncher = new SplashLauncher(this);
        splashLauncher.scheduleNavigation();
    }

    @Override
    public void onRequestLogin(String tag, int requestCode, String tips) {
    }

    /**
     * 请求成功的回调处理
     */
    @Override
    public void onRequestSuccess(String tag, int requestCode, String tips, BaseHaloBean data) {
        // Responses with any other tag are ignored.
        switch (tag) {
            case REQUEST_EVENT_BANNER_TAG:
                onBanner(data);
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String tips, BaseHaloBean data) {
        switch (tag) {
            // A failed banner request ends the splash. autoJump and countdown are cleared first
            // so the thread does not navigate again.
            case REQUEST_EVENT_BANNER_TAG:
                autoJump = false;
                countdown = -1;
                finishSplash();
                break;
        }
    }

    private void onVoidPlaceholder(boolean net_error) {
    }

    private void onBanner(final BaseHaloBean data) {
        // Raising countdown to 5 lengthens a running countdown to about six more ticks so the ad
        // has time to load and show.
        countdown = 5;
        // An iRet of "1" means success; any other value shows the server's info text and ends the
        // splash.
        if ("1".equals(data.iRet)) {
            final BannerBean banner = (BannerBean) data;
            if (banner.data != null && banner.data.size() > 0) {
                // On API 17 and above, nothing is set up once the activity is destroyed. Below
                // that level, the isDestroyed check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                    return;
                //处理广告item
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first banner item is used. A click does nothing when its type
                        // is empty or "blank"; otherwise the splash ends and the item is opened
                        // when nextAction is 1.
                        if (!TextUtils.isEmpty(banner.data.get(0).type) && !"blank".equals(banner.data.get(0).type)) {
                            autoJump = false;
                            countdown = -1;
                            finishSplash();
                            if (nextAction == 1) {
                                BannerManager.openBannerItem(banner.data.get(0), SplashActivity.this);
                            }
                        }
                    }
                });
                adImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this)
                        .load(banner.data.get(0).src)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .placeholder(R.color.transparent)
                        .centerCrop()
                        .error(R.color.transparent)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // If the image fails, the splash ends at once instead of waiting
                                // for the countdown.
                                autoJump = false;
                                countdown = -1;
                                finishSplash();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Resets the wait to 5 seconds from the time the image appears,
                                // unless the countdown has already run out. Setting adLoaded then
                                // lets the tick messages show the seconds left.
                                if (countdown > 0) countdown = 5;
                                skipText.setVisibility(View.VISIBLE);
                                adLoaded = true;
                                // Returning false lets Glide continue as normal and place the
                                // image into adImage.
                                return false;
                            }
                        })
                        .into(adImage);
            } else {
                autoJump = false;
                countdown = -1;
                finishSplash();
            }
        } else {
            ToastUtils.show(PelteBexApplication.getInstance(), data.info);
            autoJump = false;
            countdown = -1;
            finishSplash();
        }
    }

    /**
     * 创建快捷方式
     */
    public static void createShortcut(Activity activity, int drawable_icon_id, int title_icon_id) {
        // Sends the legacy launcher broadcast for installing a shortcut; launchers that do not
        // handle this action ignore it.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);   //不允许重复创建
        // The resource passed as title_icon_id is read as a string and used as the shortcut label.
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(title_icon_id));
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                activity.getApplicationContext(), drawable_icon_id
        );
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // Tapping the shortcut starts the calling activity's own class.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
                activity.getApplicationContext(),
                activity.getClass()
        ));
        activity.sendBroadcast(intent);
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    @Override
    public void onLoggedInReady() {
        nextAction = 1;
        startCountdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the super call with the performance monitoring begin and
        // end hooks, so the time spent in that step is measured.
        TraceManager.startActivityTrace(SplashActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(SplashActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(SplashActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(SplashActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }
}
