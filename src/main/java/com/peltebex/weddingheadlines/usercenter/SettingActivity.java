/*
 * Settings screen that shows the app version and current cache size and offers three actions: an
 * upgrade check through Bugly Beta, opening the system app-details page, and clearing caches after
 * confirmation. The base-class hooks split the work: initBundle sets the layout, initView binds
 * the views, initData fills their text and initAfterView attaches the click handlers. initData
 * writes to views that initView looks up, so it needs initView to have run first. The lifecycle
 * overrides wrap each super call in APMS begin/end calls so the platform can time activity
 * transitions.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.stringutil.DateStringUtil;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.bugly.beta.Beta;

import app.util.AppInfoUtil;
import common.util.cache.CacheUtils;

/**
 * 设置
 */
@Instrumented
public class SettingActivity extends HaloBaseHttpAppActivity {

    private LinearLayout messageNotifyLayout;
    private LinearLayout clearCacheLayout;
    /**
     * Holds the size string from CacheUtils.getCacheSize. It is written on setup and again after
     * each clear.
     */
    private TextView cacheText;
    private LinearLayout updateVersionLayout;
    /**
     * Shows "v" plus the version name, with the install time added outside release builds.
     */
    private TextView versionText;

    /**
     * If reading the size throws, the stack trace is printed and the label keeps its previous
     * text, so a failure never reaches the caller.
     */
    private void refreshCacheSize() {
        try {
            cacheText.setText(CacheUtils.getCacheSize(getActivityContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
    }

    /**
     * The layout is inflated here because initView's findViewById calls return null until it
     * exists.
     */
    @Override
    public void initBundle(Bundle bundle) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitle("设置");
        // In a release build only the version is shown. Otherwise the install time is appended,
        // e.g. "v<version> 安装时间：<formatted time>".
        if (AppConfig.isReleaseBuild()) {
            versionText.setText("v" + AppUtils.getVersionName(this));
        } else {
            long installTime = AppInfoUtil.getInstallTime(this);
            versionText.setText("v" + AppUtils.getVersionName(this) + " 安装时间："
                    + DateStringUtil.formatTime(installTime));
        }
        // The cache size is read once per initData call and otherwise only after a clear.
        refreshCacheSize();
    }

    @Override
    public void initView() {
        super.initView();
        messageNotifyLayout = (LinearLayout) findViewById(R.id.ll_message_notify);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        updateVersionLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionText = (TextView) findViewById(R.id.tv_code);
    }

    @Override
    public void initAfterView() {
        super.initAfterView();

        // Each tap asks Bugly Beta to check for an upgrade.
        updateVersionLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Beta.checkUpgrade(true, false);
            }
        });

        messageNotifyLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens this app's own system details page, where notification permissions can be
                // changed.
                SettingActivity.openAppSettings(SettingActivity.this.getContext(), SettingActivity.this.getPackageName());
            }
        });

        clearCacheLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The dialog cannot be cancelled by back or by touching outside, and autoDismiss
                // is off, so each button callback must call dismiss itself.
                new MaterialDialog.Builder(getActivityContext())
                        .title(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Glide's memory cache is cleared here on the main thread, which
                                // is where Glide's memory clearing has to run.
                                Glide.get(getActivityContext()).clearMemory();
                                // disk cache must be cleared off the main thread
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(SettingActivity.this).clearDiskCache();
                                    }
                                }).start();
                                // The app cache is cleared before refreshCacheSize, so the label
                                // shows the size after clearing.
                                CacheUtils.clearAllCache(getActivityContext());
                                refreshCacheSize();
                                ToastUtils.show(getActivityContext(), getString(R.string.clear_cache_over));
                                // Needed because autoDismiss(false) keeps the dialog open after
                                // the callback.
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Dismisses explicitly because autoDismiss is off. Nothing is
                                // cleared.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }


    public static void startActivity(Context context) {
        // The screen opens through ActivityNavigator.startActivityWithLogin instead of a direct
        // startActivity.
        ActivityNavigator.startActivityWithLogin(context, new Intent(context, SettingActivity.class), false);
    }

    /**
     * Builds an intent for the package's app-details screen that matches the running API level,
     * then starts it.
     */
    public static void openAppSettings(Context context, String pkg) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" scheme URI names the target. For example, pkg "a.b" gives "package:a.b".
            intent.setData(Uri.fromParts("package", pkg, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            // Before Gingerbread the settings activity is addressed by class name, and the extra
            // key holding the package differs: "pkg" on Froyo and
            // "com.android.settings.ApplicationPkgName" below it.
            String appPkgName = apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.putExtra(appPkgName, pkg);
        }
        // Android requires NEW_TASK when startActivity is called from a context that is not an
        // Activity, so callers may pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate so the measured creation time includes the base
        // class setup.
        TraceManager.startActivityTrace(SettingActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(SettingActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(SettingActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(SettingActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
