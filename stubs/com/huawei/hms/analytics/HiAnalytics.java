// Stand-in for Huawei HMS Analytics's HiAnalytics (library not served here): the analytics
// service is not available. The project calls getInstance only to start the service and keeps no
// instance, so nothing is handed out.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {

    private HiAnalytics() {
    }

    public static void getInstance(Context context) {
    }
}
