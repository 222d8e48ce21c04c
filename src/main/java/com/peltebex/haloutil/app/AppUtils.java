package com.peltebex.haloutil.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.peltebex.haloutil.context.AppContextHolder;

/**
 * Facts about this app and other installed apps.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * This app's versionName from the package manager, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher screen of the given app, in a new task, from the context given at
     * start-up (HaloUtilInitializer). Does nothing when the app has no launcher screen.
     *
     * @return whether an activity was started
     */
    public static boolean openApp(String packageName) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
