// Stand-in for Huawei HMS Analytics's HiAnalyticsTools (library not served here): the analytics
// service is not available, so enabling its log does nothing.
package com.huawei.hms.analytics;

public final class HiAnalyticsTools {

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
    }
}
