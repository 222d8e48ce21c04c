// Stand-in for Huawei AGConnect APMS's AppInstrumentation (library not served here): the
// performance-monitoring service is not available, so every begin/end hook does nothing.
package com.huawei.agconnect.apms.instrument;

import android.content.Context;

public final class AppInstrumentation {

    private AppInstrumentation() {
    }

    public static void attachBaseContextBegin(Context context) {
    }

    public static void attachBaseContextEnd() {
    }

    public static void applicationCreateBegin(Context context) {
    }

    public static void applicationCreateEnd() {
    }

    public static void onActivityCreateEnd() {
    }

    public static void onActivityStartBegin(String activityName) {
    }

    public static void onActivityStartEnd() {
    }

    public static void onActivityResumeBegin(String activityName) {
    }

    public static void onActivityResumeEnd() {
    }

    public static void onActivityRestartBegin(String activityName) {
    }

    public static void onActivityRestartEnd() {
    }
}
